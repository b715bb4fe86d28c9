/*
 * Holds one product entry parsed from a single JSON object with five text fields keyed by Attr.
 * newInstanceList reads those keys with optString and hands them to the constructor by position.
 * Getters, setters and toString only expose the stored strings.
 */
package com.teldabex.facelives.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Home_GoodsBeen {
    /**
     * goods_price_fencheng string 购买商品能分的现金
     * id string	商品id
     * shop_price string 	价格
     * short_name string	名称
     * thumb string	图片
     */
    private String goods_price_fencheng;
    private String id;
    private String shop_price;
    private String short_name;
    private String thumb;

    public Home_GoodsBeen() {
    }

    /**
     * The five parameters are all Strings taken by position; the call in newInstanceList must keep
     * this exact order, or values land in the wrong fields without any compile error.
     */
    public Home_GoodsBeen(String goods_price_fencheng, String id, String shop_price, String short_name, String thumb) {
        this.goods_price_fencheng = goods_price_fencheng;
        this.id = id;
        this.shop_price = shop_price;
        this.short_name = short_name;
        this.thumb = thumb;
    }
    /**
     * Returns null when the text is not a JSON object or the object is empty. Example: {"id":"5"}
     * gives a bean with id "5" and the other four fields as empty strings, while {} gives null.
     * Callers must handle the null result.
     */
    public static Home_GoodsBeen newInstanceList(String json) {
    Home_GoodsBeen bean = null;
    try {
        JSONObject obj = new JSONObject(json);
        // An empty object is treated as no data, so no bean is built for it.
        if(obj.length()>0){
            String goods_price_fencheng = obj.optString(Home_GoodsBeen.Attr.GOODS_PRICE_FENCHENG);
            String id = obj.optString(Home_GoodsBeen.Attr.ID);
            String shop_price = obj.optString(Home_GoodsBeen.Attr.SHOP_PRICE);
            String short_name = obj.optString(Home_GoodsBeen.Attr.SHORT_NAME);
            String thumb = obj.optString(Home_GoodsBeen.Attr.THUMB);

            bean = new Home_GoodsBeen(goods_price_fencheng, id, shop_price, short_name, thumb);
        }

    } catch (JSONException e) {
        e.printStackTrace();
    }
    return bean;
}
    public static class Attr {
        public static final String GOODS_PRICE_FENCHENG = "goods_price_fencheng";
        public static final String ID= "id";
        public static final String SHOP_PRICE ="shop_price";
        public static final String SHORT_NAME ="short_name";
        public static final String THUMB ="thumb";
    }

    public String getGoods_price_fencheng() {
        return goods_price_fencheng;
    }

    public void setGoods_price_fencheng(String goods_price_fencheng) {
        this.goods_price_fencheng = goods_price_fencheng;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored id, so the call can be used inside an expression.
     */
    public String setId(String id) {
        this.id = id;
        return id;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return "Home_GoodsBeen [goods_price_fencheng=" + goods_price_fencheng + ", id=" + id + ", shop_price=" + shop_price + ", short_name=" + short_name + ", thumb=" + thumb + "]";
    }


}
