/*
 * Represents one cart line chosen for payment, held as 23 string fields, and builds a list of them
 * from a JSON array text. newInstanceList walks the array in order, pulls each key listed in the
 * Attr constants out of every element with optString, and passes the values to the full
 * constructor in the same order it read them. Values are stored exactly as text: prices, formatted
 * price strings, quantities and the flag fields are neither parsed nor checked, and any absent key
 * yields an empty string. The getters and setters only read and replace single fields.
 */
package com.teldabex.facelives.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayGoodsListBean {
	/**
	 * Fields stay null after the no-argument constructor until a setter runs; beans from
	 * newInstanceList have an empty string, never null, for each key that was absent.
	 */
	private String rec_id 				;//购物车记录ID
	private String user_id 				;//用户Id
	private String goods_id 			;//商品ID
	private String is_buy 				;//是否购买
	private String goods_name 			;//商品名称
	private String goods_sn 			;//商品编号
	/**
	 * Because optString turns a JSON number into its text, a numeric 1 and a string "1" under this
	 * key both arrive as "1", so code testing the flag has to compare strings.
	 */
	private String is_transnational 	; //海淘标示  1:海淘   0:其它
	private String market_price 		;//市场价格
	private String goods_price  		;//现价
	private String fencheng 			;//分成
	private String goods_attr 			;//商品属性(尺寸,数量等)
	private String is_real 				;//是否真实
	private String extension_code 		;
	private String parent_id 			;//是否存在父ID
	private String is_gift 				;//是否赠品
	private String is_shipping 			;//是否需要运送 1:包邮(0:需要运费,1:包邮)
	/**
	 * subtotal is taken from the JSON as given and never recomputed from goods_price and
	 * goods_number; changing either through its setter leaves subtotal and formated_subtotal as
	 * they were.
	 */
	private String subtotal 			;//商品总金额
	/**
	 * Raw and formatted prices are stored side by side and nothing here derives one from the
	 * other, so setting market_price does not update formated_market_price.
	 */
	private String formated_market_price;//市场价格 (读取配置文件中货币格式,重新调整格式)
	private String formated_goods_price ;//价格 (读取配置文件中货币格式,重新调整格式)
	private String formated_subtotal 	;// 商品小计 (读取配置文件中货币格式,重新调整格式)
	private String goods_thumb 			;// 商品图片
	private String dianpu 				;// 店铺名称
	private String goods_number 		;// 商品数量
	/**
	 * Leaves all fields null, for callers that fill the bean through the setters.
	 */
	public PayGoodsListBean() {
		super();
	}
	/**
	 * All 23 parameters are Strings matched only by position, so a swapped pair compiles and
	 * silently puts values in the wrong fields; newInstanceList passes them in exactly this order.
	 */
	public PayGoodsListBean(String rec_id, String user_id, String goods_id,
			String is_buy, String goods_name, String goods_sn,
			String is_transnational, String market_price, String goods_price,
			String fencheng, String goods_attr, String is_real,
			String extension_code, String parent_id, String is_gift,
			String is_shipping, String subtotal, String formated_market_price,
			String formated_goods_price, String formated_subtotal,
			String goods_thumb, String dianpu, String goods_number) {
		super();
		this.rec_id = rec_id;
		this.user_id = user_id;
		this.goods_id = goods_id;
		this.is_buy = is_buy;
		this.goods_name = goods_name;
		this.goods_sn = goods_sn;
		this.is_transnational = is_transnational;
		this.market_price = market_price;
		this.goods_price = goods_price;
		this.fencheng = fencheng;
		this.goods_attr = goods_attr;
		this.is_real = is_real;
		this.extension_code = extension_code;
		this.parent_id = parent_id;
		this.is_gift = is_gift;
		this.is_shipping = is_shipping;
		this.subtotal = subtotal;
		this.formated_market_price = formated_market_price;
		this.formated_goods_price = formated_goods_price;
		this.formated_subtotal = formated_subtotal;
		this.goods_thumb = goods_thumb;
		this.dianpu = dianpu;
		this.goods_number = goods_number;
	}
	/**
	 * Key names read by newInstanceList, each equal to the name of the field it fills; the
	 * incoming JSON must use these exact, case-sensitive spellings for a value to be picked up.
	 */
	public static class Attr{
		public static final String REC_ID = "rec_id";
		public static final String USER_ID = "user_id";
		public static final String GOODS_ID = "goods_id";
		public static final String IS_BUY = "is_buy";
		public static final String GOODS_NAME = "goods_name";
		public static final String GOODS_SN = "goods_sn";
		public static final String IS_TRANSNATIONAL = "is_transnational";
		public static final String MARKET_PRICE = "market_price";
		public static final String GOODS_PRICE = "goods_price";
		public static final String FENCHENG = "fencheng";
		public static final String GOODS_ATTR = "goods_attr";
		public static final String IS_REAL = "is_real";
		public static final String EXTENSION_CODE = "extension_code";
		public static final String PARENT_ID = "parent_id";
		public static final String IS_GIFT = "is_gift";
		public static final String IS_SHIPPING = "is_shipping";
		public static final String SUBTOTAL = "subtotal";
		public static final String FORMATED_MARKET_PRICE = "formated_market_price";
		public static final String FORMATED_GOODS_PRICE = "formated_goods_price";
		public static final String FORMATED_SUBTOTAL = "formated_subtotal";
		public static final String GOODS_THUMB = "goods_thumb";
		public static final String DIANPU = "dianpu";
		public static final String GOODS_NUMBER = "goods_number";
	}
	
	/**
	 * Gives back an empty list, not null, when jsonDatas does not parse as a JSON array: the
	 * JSONException from the constructor is caught and printed and the loop never runs.
	 */
	public static ArrayList<PayGoodsListBean> newInstanceList(String jsonDatas) {

		ArrayList<PayGoodsListBean> AdvertDatas = new ArrayList<PayGoodsListBean>();
		try {
			JSONArray arr = new JSONArray(jsonDatas);
			int size = arr == null ? 0 : arr.length();
			// Array order is kept; if element i is not an object, getJSONObject throws, the loop
			// stops and the list holds only elements 0 to i-1, so an array of two objects followed
			// by the string "x" yields two beans.
			for (int i = 0; i < size; i++) {
				JSONObject obj = arr.getJSONObject(i);
				// Reading continues when a key is missing, since optString returns an empty string
				// instead of throwing; an element with no keys at all still produces a bean of 23
				// empty strings.
				String rec_id = obj.optString(Attr.REC_ID);
				
				String user_id = obj.optString(Attr.USER_ID);
				String goods_id = obj.optString(Attr.GOODS_ID);
				String is_buy = obj.optString(Attr.IS_BUY);
				String goods_name = obj.optString(Attr.GOODS_NAME);
				
				String goods_sn = obj.optString(Attr.GOODS_SN);
				String is_transnational = obj.optString(Attr.IS_TRANSNATIONAL);
				String market_price = obj.optString(Attr.MARKET_PRICE);
				String goods_price = obj.optString(Attr.GOODS_PRICE);
				String fencheng = obj.optString(Attr.FENCHENG);
				
				String goods_attr = obj.optString(Attr.GOODS_ATTR);
				String is_real = obj.optString(Attr.IS_REAL);
				String extension_code = obj.optString(Attr.EXTENSION_CODE);
				String parent_id = obj.optString(Attr.PARENT_ID);
				String is_gift = obj.optString(Attr.IS_GIFT);
				String is_shipping = obj.optString(Attr.IS_SHIPPING);
				
				String subtotal = obj.optString(Attr.SUBTOTAL);
				String formated_market_price = obj.optString(Attr.FORMATED_MARKET_PRICE);
				String formated_goods_price = obj.optString(Attr.FORMATED_GOODS_PRICE);
				String formated_subtotal = obj.optString(Attr.FORMATED_SUBTOTAL);
				String goods_thumb = obj.optString(Attr.GOODS_THUMB);
				String dianpu = obj.optString(Attr.DIANPU);
				String goods_number = obj.optString(Attr.GOODS_NUMBER);
				
				// One bean is appended per object element, so the list size equals the number of
				// elements read before any failure.
				AdvertDatas.add(new PayGoodsListBean(rec_id, user_id,
						goods_id, is_buy, goods_name, goods_sn,
						is_transnational, market_price, goods_price, fencheng,
						goods_attr, is_real, extension_code, parent_id,
						is_gift, is_shipping, subtotal, formated_market_price,
						formated_goods_price, formated_subtotal, goods_thumb,
						dianpu, goods_number));
			}
			return AdvertDatas;
		} catch (JSONException e) {
			// The exception is only printed; the method then returns the same list with whatever
			// beans were added before the failure.
			e.printStackTrace();
		}
		return AdvertDatas;
	}


	/**
	 * The accessors below return and replace stored text without conversion or validation, and a
	 * null passed to a setter is stored as null.
	 */
	public String getRec_id() {
		return rec_id;
	}
	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getIs_buy() {
		return is_buy;
	}
	public void setIs_buy(String is_buy) {
		this.is_buy = is_buy;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_sn() {
		return goods_sn;
	}
	public void setGoods_sn(String goods_sn) {
		this.goods_sn = goods_sn;
	}
	public String getIs_transnational() {
		return is_transnational;
	}
	public void setIs_transnational(String is_transnational) {
		this.is_transnational = is_transnational;
	}
	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public String getGoods_price() {
		return goods_price;
	}
	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}
	public String getFencheng() {
		return fencheng;
	}
	public void setFencheng(String fencheng) {
		this.fencheng = fencheng;
	}
	public String getGoods_attr() {
		return goods_attr;
	}
	public void setGoods_attr(String goods_attr) {
		this.goods_attr = goods_attr;
	}
	public String getIs_real() {
		return is_real;
	}
	public void setIs_real(String is_real) {
		this.is_real = is_real;
	}
	public String getExtension_code() {
		return extension_code;
	}
	public void setExtension_code(String extension_code) {
		this.extension_code = extension_code;
	}
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public String getIs_gift() {
		return is_gift;
	}
	public void setIs_gift(String is_gift) {
		this.is_gift = is_gift;
	}
	public String getIs_shipping() {
		return is_shipping;
	}
	public void setIs_shipping(String is_shipping) {
		this.is_shipping = is_shipping;
	}
	public String getSubtotal() {
		return subtotal;
	}
	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}
	public String getFormated_market_price() {
		return formated_market_price;
	}
	public void setFormated_market_price(String formated_market_price) {
		this.formated_market_price = formated_market_price;
	}
	public String getFormated_goods_price() {
		return formated_goods_price;
	}
	public void setFormated_goods_price(String formated_goods_price) {
		this.formated_goods_price = formated_goods_price;
	}
	public String getFormated_subtotal() {
		return formated_subtotal;
	}
	public void setFormated_subtotal(String formated_subtotal) {
		this.formated_subtotal = formated_subtotal;
	}
	public String getGoods_thumb() {
		return goods_thumb;
	}
	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}
	public String getDianpu() {
		return dianpu;
	}
	public void setDianpu(String dianpu) {
		this.dianpu = dianpu;
	}
	public String getGoods_number() {
		return goods_number;
	}
	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}
	@Override
	public String toString() {
		// Prints all 23 fields in constructor order for logging, each value as its stored text,
		// with null fields shown as "null".
		return "PayGoodsListBean [rec_id=" + rec_id + ", user_id=" + user_id
				+ ", goods_id=" + goods_id + ", is_buy=" + is_buy
				+ ", goods_name=" + goods_name + ", goods_sn=" + goods_sn
				+ ", is_transnational=" + is_transnational + ", market_price="
				+ market_price + ", goods_price=" + goods_price + ", fencheng="
				+ fencheng + ", goods_attr=" + goods_attr + ", is_real="
				+ is_real + ", extension_code=" + extension_code
				+ ", parent_id=" + parent_id + ", is_gift=" + is_gift
				+ ", is_shipping=" + is_shipping + ", subtotal=" + subtotal
				+ ", formated_market_price=" + formated_market_price
				+ ", formated_goods_price=" + formated_goods_price
				+ ", formated_subtotal=" + formated_subtotal + ", goods_thumb="
				+ goods_thumb + ", dianpu=" + dianpu + ", goods_number="
				+ goods_number + "]";
	}
	
	
	
	
}
