/*
 * Holds one product record and builds a list of them from a JSON array. newInstanceList parses the
 * array text, reads each element's eleven keys by the names in Attr with optString, and passes
 * them positionally to the full constructor before appending the bean. Getters, setters and
 * toString only expose the stored values. Every field is a String, so prices and counts stay as
 * the text the server sent, and callers must parse them before doing any arithmetic.
 */
package com.teldabex.facelives.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsList {
    private String goods_id;
    private String goods_name;
    private String market_price;
    private String fencheng;
    private String shop_price;
    private String goods_price_fencheng;
    private String promote_price;
    private String goods_thumb;
    private String goods_img;
    private String original_img;
    private String sales_count;


    /**
     * Leaves every field null, unlike parsed beans, where a missing key becomes an empty string;
     * code that handles both kinds must test for null as well as isEmpty.
     */
    public GoodsList() {
    }

    /**
     * All eleven parameters are Strings taken by position, so this order must match the call in
     * newInstanceList; swapping two still compiles and silently stores, for example, the market
     * price in the shop price field.
     */
    public GoodsList(String goods_id, String goods_name, String market_price, String fencheng, String shop_price, String goods_price_fencheng, String promote_price, String goods_thumb, String goods_img, String original_img, String sales_count) {
        this.goods_id = goods_id;
        this.goods_name = goods_name;
        this.market_price = market_price;
        this.fencheng = fencheng;
        this.shop_price = shop_price;
        this.goods_price_fencheng = goods_price_fencheng;
        this.promote_price = promote_price;
        this.goods_thumb = goods_thumb;
        this.goods_img = goods_img;
        this.original_img = original_img;
        this.sales_count = sales_count;
    }
    /**
     * Returns a new list, never null; text that is malformed or whose top level is not an array
     * throws JSONException, which is printed and leaves the list empty. Example:
     * [{"goods_id":"7"},{}] gives two beans, the first with goods_id "7" and the other ten fields
     * empty, the second with all eleven fields empty.
     */
    public static ArrayList<GoodsList> newInstanceList(String jsonDatas) {
        ArrayList<GoodsList> AdvertDatas = new ArrayList<GoodsList>();
        try {
            JSONArray arr = new JSONArray(jsonDatas);
            int size = arr == null ? 0 : arr.length();
            for (int i = 0; i < size; i++) {
                // getJSONObject throws if an element is not an object; the loop then stops, and
                // the beans added before it are still returned, so the list can be shorter than
                // the array.
                JSONObject obj = arr.getJSONObject(i);
                // optString yields an empty string for a missing key and turns a JSON number into
                // text, so 12.5 arrives as "12.5".
                String goods_id=obj.optString(GoodsList.Attr.GOODS_ID);
                String goods_name=obj.optString(GoodsList.Attr.GOODS_NAME);
                String market_price=obj.optString(GoodsList.Attr.MARKET_PRICE);
                String fencheng=obj.optString(GoodsList.Attr.FENCHENG);
                String shop_price=obj.optString(GoodsList.Attr.SHOP_PRICE);
                String goods_price_fencheng=obj.optString(GoodsList.Attr.GOODS_PRICE_FENCHENG);
                String promote_price=obj.optString(GoodsList.Attr.PROMOTE_PRICE);
                String goods_thumb=obj.optString(GoodsList.Attr.GOODS_THUMB);
                String goods_img=obj.optString(GoodsList.Attr.GOODS_IMG);
                String original_img=obj.optString(GoodsList.Attr.ORIGINAL_IMG);
                String sales_count=obj.optString(GoodsList.Attr.SALES_COUNT);

                GoodsList bean = new GoodsList(goods_id, goods_name, market_price, fencheng, shop_price, goods_price_fencheng, promote_price, goods_thumb, goods_img, original_img, sales_count);
                AdvertDatas.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return AdvertDatas;
    }
    /**
     * JSON key names read by newInstanceList; if a key here differs from the server's, the
     * matching field quietly reads as an empty string instead of failing.
     */
    public static class Attr {
        public static final String GOODS_ID = "goods_id";
        public static final String GOODS_NAME = "goods_name";
        public static final String MARKET_PRICE = "market_price";
        public static final String FENCHENG = "fencheng";
        public static final String SHOP_PRICE = "shop_price";
        public static final String GOODS_PRICE_FENCHENG = "goods_price_fencheng";
        public static final String PROMOTE_PRICE = "promote_price";
        public static final String GOODS_THUMB = "goods_thumb";
        public static final String GOODS_IMG = "goods_img";
        public static final String ORIGINAL_IMG = "original_img";
        public static final String SALES_COUNT = "sales_count";

    }
    public String getGoods_id() {
        return goods_id;
    }
    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
    public String getGoods_name() {
        return goods_name;
    }
    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }
    public String getMarket_price() {
        return market_price;
    }
    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }
    public String getFencheng() {
        return fencheng;
    }
    public void setFencheng(String fencheng) {
        this.fencheng = fencheng;
    }
    public String getShop_price() {
        return shop_price;
    }
    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }
    public String getGoods_price_fencheng() {
        return goods_price_fencheng;
    }
    public void setGoods_price_fencheng(String goods_price_fencheng) {
        this.goods_price_fencheng = goods_price_fencheng;
    }
    public String getPromote_price() {
        return promote_price;
    }
    public void setPromote_price(String promote_price) {
        this.promote_price = promote_price;
    }
    public String getGoods_thumb() {
        return goods_thumb;
    }
    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }
    public String getGoods_img() {
        return goods_img;
    }
    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }
    public String getOriginal_img() {
        return original_img;
    }
    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }
    public String getSales_count() {
        return sales_count;
    }
    public void setSales_count(String sales_count) {
        this.sales_count = sales_count;
    }

    /**
     * Prints all eleven fields in declaration order.
     */
    @Override
    public String toString() {
        return "GoodsList [goods_id=" + goods_id + ", goods_name="
                + goods_name + ", market_price=" + market_price + ", fencheng="
                + fencheng + ", shop_price=" + shop_price
                + ", goods_price_fencheng=" + goods_price_fencheng
                + ", promote_price=" + promote_price + ", goods_thumb="
                + goods_thumb + ", goods_img=" + goods_img + ", original_img="
                + original_img + ", sales_count=" + sales_count + "]";
    }
}
