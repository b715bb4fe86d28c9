/*
 * Holds one line of an order return: the product, its prices, the refund state, times, reason and
 * description, up to three picture proofs, order identifiers, preformatted display strings, a shop
 * name and a total. newInstanceList turns a JSON array into a list by reading each element's
 * twenty-five keys by the names in Attr and passing them positionally to the full constructor.
 * Every value is kept as the text the server sent, including status codes, quantities, money and
 * times, so any arithmetic or comparison is left to callers.
 */
package com.teldabex.facelives.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderGoodsReturnBean {
    /**
     * goods_name           string 商品名称
     * goods_thumb          string 商品缩略图
     * goods_id	            string 商品ID
     * goods_price          string 订单商品价格
     * shop_price	        string 会员价
     * refund_status        string 退款状态【0 未审核，1 审核通过，2 不通过，3 已退款】
     * goods_number	        string 订单商品数量
     * refund_add_time	    string 申请时间
     * refund_confirm_time  string 确认退款时间
     * refund_money	        string 已退款的金额
     * refund_reason	    string 退换货原因
     * refund_desc	        string 申请退换货说明
     * rec_id	            string 订单商品ID  rec_id
     * refund_pic1	        string 图片凭证1
     * refund_pic2	        string 图片凭证2
     * refund_pic3	        string 图片凭证3
     * url	                string 订单退换货链接
     * order_sn	            string 订单编号
     * order_id	            string 订单ID
     * shop_price_fmt	        string 会员价格式化
     * goods_price_fmt	    string 订购价格式化
     * refund_add_time_fmt	string 申请时间
     * refund_confirm_time_fmt string  确认退款时间
     * dianpu	                string 店铺信息名字
     * totalfee	                string
     */
    private String goods_name;
    private String goods_thumb;
    private String goods_id;
    private String goods_price;
    private String shop_price;
    /**
     * Kept as text, so checks must compare against strings such as "1" rather than ints; a missing
     * key reads as an empty string that matches none of the documented codes.
     */
    private String refund_status;
    /**
     * Quantity as text; parse it before multiplying by a price.
     */
    private String goods_number;
    /**
     * Raw time value as sent. Its display form comes from a separate key, refund_add_time_fmt, and
     * the two are filled independently, so one can be empty while the other is set.
     */
    private String refund_add_time;
    private String refund_confirm_time;
    /**
     * Amount as text; parse it before comparing it with goods_price or totalfee.
     */
    private String refund_money;
    private String refund_reason;
    private String refund_desc;
    /**
     * Identifies the order line, separate from goods_id and order_id; all three arrive as text.
     */
    private String rec_id;
    /**
     * Each of the three picture fields has its own key. In a parsed bean an absent picture is an
     * empty string, not null, so test with isEmpty before loading it.
     */
    private String refund_pic1;
    private String refund_pic2;
    private String refund_pic3;
    /**
     * Link as given by the server, stored unchanged.
     */
    private String url;
    private String order_sn;
    private String order_id;
    /**
     * Display forms come from their own keys; nothing here derives them from shop_price or
     * goods_price, so changing a raw price through a setter leaves the formatted value stale.
     */
    private String shop_price_fmt;
    private String goods_price_fmt;
    private String refund_add_time_fmt;
    private String refund_confirm_time_fmt;
    /**
     * Shop name as text.
     */
    private String dianpu;
    private String totalfee;

    /**
     * Leaves all twenty-five fields null, whereas parsed beans hold empty strings for missing
     * keys.
     */
    public OrderGoodsReturnBean() {

    }

    /**
     * Twenty-five String parameters in a fixed order that the call in newInstanceList repeats;
     * because all share one type, swapping two compiles and silently stores, for example, order_id
     * in order_sn.
     */
    public OrderGoodsReturnBean(String goods_name, String goods_thumb, String goods_id, String goods_price, String shop_price, String refund_status, String goods_number,
                                String refund_add_time, String refund_confirm_time, String refund_money, String refund_reason, String refund_desc, String rec_id,
                                String refund_pic1, String refund_pic2, String refund_pic3, String url, String order_sn, String order_id, String shop_price_fmt,
                                String goods_price_fmt, String refund_add_time_fmt, String refund_confirm_time_fmt, String dianpu, String totalfee) {
        this.goods_name = goods_name;
        this.goods_thumb = goods_thumb;
        this.goods_id = goods_id;
        this.goods_price = goods_price;
        this.shop_price = shop_price;
        this.refund_status = refund_status;
        this.goods_number = goods_number;
        this.refund_add_time = refund_add_time;
        this.refund_confirm_time = refund_confirm_time;
        this.refund_money = refund_money;
        this.refund_reason = refund_reason;
        this.refund_desc = refund_desc;
        this.rec_id = rec_id;
        this.refund_pic1 = refund_pic1;
        this.refund_pic2 = refund_pic2;
        this.refund_pic3 = refund_pic3;
        this.url = url;
        this.order_sn = order_sn;
        this.order_id = order_id;
        this.shop_price_fmt = shop_price_fmt;
        this.goods_price_fmt = goods_price_fmt;
        this.refund_add_time_fmt = refund_add_time_fmt;
        this.refund_confirm_time_fmt = refund_confirm_time_fmt;
        this.dianpu = dianpu;
        this.totalfee = totalfee;
    }

    /**
     * Key names read by newInstanceList; a name that differs from the server's key leaves that
     * field empty in every parsed bean without any error.
     */
    public static class Attr {
        public static final String GOODS_NAME = "goods_name";
        public static final String GOODS_THUMB = "goods_thumb";
        public static final String GOODS_ID = "goods_id";
        public static final String GOODS_PRICE = "goods_price";
        public static final String SHOP_PRICE = "shop_price";
        public static final String REFUND_STATUS = "refund_status";
        public static final String GOODS_NUMBER = "goods_number";
        public static final String REFUND_ADD_TIME = "refund_add_time";
        public static final String REFUND_CONFIRM_TIME = "refund_confirm_time";
        public static final String REFUND_MONEY = "refund_money";
        public static final String REFUND_REASON = "refund_reason";
        public static final String REFUND_DESC = "refund_desc";
        public static final String REC_ID = "rec_id";
        public static final String REFUND_PIC1 = "refund_pic1";
        public static final String REFUND_PIC2 = "refund_pic2";
        public static final String REFUND_PIC3 = "refund_pic3";
        public static final String URL = "url";
        public static final String ORDER_SN = "order_sn";
        public static final String ORDER_ID = "order_id";
        public static final String SHOP_PRICE_FMT = "shop_price_fmt";
        public static final String GOODS_PRICE_FMT = "goods_price_fmt";
        public static final String REFUND_ADD_TIME_FMT = "refund_add_time_fmt";
        public static final String REFUND_CONFIRM_TIME_FMT = "refund_confirm_time_fmt";
        public static final String DIANPU = "dianpu";
        public static final String TOTALFEE = "totalfee";
    }

    /**
     * Returns a new list, never null. Text that is not a JSON array throws JSONException, which is
     * printed and gives an empty list. Example: [{"rec_id":"9","refund_status":"3"}] gives one
     * bean with rec_id "9", refund_status "3" and the other twenty-three fields as empty strings.
     */
    public static ArrayList<OrderGoodsReturnBean> newInstanceList(String jsonDatas) {
        ArrayList<OrderGoodsReturnBean> advertDatas = new ArrayList<OrderGoodsReturnBean>();
        try {
            JSONArray arr = new JSONArray(jsonDatas);
            int size = arr == null ? 0 : arr.length();
            for (int i = 0; i < size; i++) {
                // Throws if an element is not an object; the loop then ends, and the beans added
                // before it are still returned, so the list can be shorter than the array.
                JSONObject obj = arr.getJSONObject(i);
                // optString gives an empty string for a missing key and turns a JSON number into
                // text, so an amount of 30 arrives as "30".
                String goods_name = obj.optString(Attr.GOODS_NAME);
                String goods_thumb = obj.optString(Attr.GOODS_THUMB);
                String goods_id = obj.optString(Attr.GOODS_ID);
                String goods_price = obj.optString(Attr.GOODS_PRICE);
                String shop_price = obj.optString(Attr.SHOP_PRICE);
                String refund_status = obj.optString(Attr.REFUND_STATUS);
                String goods_number = obj.optString(Attr.GOODS_NUMBER);
                String refund_add_time = obj.optString(Attr.REFUND_ADD_TIME);
                String refund_confirm_time = obj.optString(Attr.REFUND_CONFIRM_TIME);
                String refund_money = obj.optString(Attr.REFUND_MONEY);
                String refund_reason = obj.optString(Attr.REFUND_REASON);
                String refund_desc = obj.optString(Attr.REFUND_DESC);
                String rec_id = obj.optString(Attr.REC_ID);
                String refund_pic1 = obj.optString(Attr.REFUND_PIC1);
                String refund_pic2 = obj.optString(Attr.REFUND_PIC2);
                String refund_pic3 = obj.optString(Attr.REFUND_PIC3);
                String url = obj.optString(Attr.URL);
                String order_sn = obj.optString(Attr.ORDER_SN);
                String order_id = obj.optString(Attr.ORDER_ID);
                String shop_price_fmt = obj.optString(Attr.SHOP_PRICE_FMT);
                String goods_price_fmt = obj.optString(Attr.GOODS_PRICE_FMT);
                String refund_add_time_fmt = obj.optString(Attr.REFUND_ADD_TIME_FMT);
                String refund_confirm_time_fmt = obj.optString(Attr.REFUND_CONFIRM_TIME_FMT);
                String dianpu = obj.optString(Attr.DIANPU);
                String totalfee = obj.optString(Attr.TOTALFEE);
                // The argument order must match the constructor's parameter list exactly. When
                // adding a field, change Attr, this read, the constructor, its getter and setter,
                // and toString together.
                OrderGoodsReturnBean bean = new OrderGoodsReturnBean(goods_name, goods_thumb, goods_id, goods_price, shop_price, refund_status, goods_number, refund_add_time,
                        refund_confirm_time, refund_money, refund_reason, refund_desc, rec_id, refund_pic1, refund_pic2, refund_pic3, url, order_sn, order_id, shop_price_fmt,
                        goods_price_fmt, refund_add_time_fmt, refund_confirm_time_fmt, dianpu, totalfee);
                advertDatas.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return advertDatas;
    }


    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getRefund_add_time() {
        return refund_add_time;
    }

    public void setRefund_add_time(String refund_add_time) {
        this.refund_add_time = refund_add_time;
    }

    public String getRefund_confirm_time() {
        return refund_confirm_time;
    }

    public void setRefund_confirm_time(String refund_confirm_time) {
        this.refund_confirm_time = refund_confirm_time;
    }

    public String getRefund_money() {
        return refund_money;
    }

    public void setRefund_money(String refund_money) {
        this.refund_money = refund_money;
    }

    public String getRefund_reason() {
        return refund_reason;
    }

    public void setRefund_reason(String refund_reason) {
        this.refund_reason = refund_reason;
    }

    public String getRefund_desc() {
        return refund_desc;
    }

    public void setRefund_desc(String refund_desc) {
        this.refund_desc = refund_desc;
    }

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getRefund_pic1() {
        return refund_pic1;
    }

    public void setRefund_pic1(String refund_pic1) {
        this.refund_pic1 = refund_pic1;
    }

    public String getRefund_pic2() {
        return refund_pic2;
    }

    public void setRefund_pic2(String refund_pic2) {
        this.refund_pic2 = refund_pic2;
    }

    public String getRefund_pic3() {
        return refund_pic3;
    }

    public void setRefund_pic3(String refund_pic3) {
        this.refund_pic3 = refund_pic3;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getShop_price_fmt() {
        return shop_price_fmt;
    }

    public void setShop_price_fmt(String shop_price_fmt) {
        this.shop_price_fmt = shop_price_fmt;
    }

    public String getGoods_price_fmt() {
        return goods_price_fmt;
    }

    public void setGoods_price_fmt(String goods_price_fmt) {
        this.goods_price_fmt = goods_price_fmt;
    }

    public String getRefund_add_time_fmt() {
        return refund_add_time_fmt;
    }

    public void setRefund_add_time_fmt(String refund_add_time_fmt) {
        this.refund_add_time_fmt = refund_add_time_fmt;
    }

    public String getRefund_confirm_time_fmt() {
        return refund_confirm_time_fmt;
    }

    public void setRefund_confirm_time_fmt(String refund_confirm_time_fmt) {
        this.refund_confirm_time_fmt = refund_confirm_time_fmt;
    }

    public String getDianpu() {
        return dianpu;
    }

    public void setDianpu(String dianpu) {
        this.dianpu = dianpu;
    }

    public String getTotalfee() {
        return totalfee;
    }

    public void setTotalfee(String totalfee) {
        this.totalfee = totalfee;
    }

    @Override
    public String toString() {
        // Prints the fields from goods_name through refund_confirm_time_fmt; dianpu and totalfee
        // are not included, so log them separately when they are needed.
        return "OrderGoodsReturnBean [goods_name=" + goods_name + ", goods_thumb=" + goods_thumb + ", goods_id=" + goods_id + ", goods_price=" + goods_price + ", shop_price=" + shop_price + ", refund_status=" + refund_status + ", goods_number=" + goods_number + ", refund_add_time=" + refund_add_time + ", refund_confirm_time=" + refund_confirm_time + ", refund_money=" + refund_money + ", refund_reason=" + refund_reason + ", refund_desc=" + refund_desc + ", rec_id=" + rec_id + ", refund_pic1=" + refund_pic1 + ", refund_pic2=" + refund_pic2 + ", refund_pic3=" + refund_pic3 + ", url=" + url + ", order_sn=" + order_sn + ", order_id=" + order_id + ", shop_price_fmt=" + shop_price_fmt + ", goods_price_fmt=" + goods_price_fmt + ", refund_add_time_fmt=" + refund_add_time_fmt + ", refund_confirm_time_fmt=" + refund_confirm_time_fmt + "]";
    }

}
