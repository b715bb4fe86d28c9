/*
 * Turns a JSON array of cart rows into a list of CartList objects, one per element, each holding
 * fifteen string values read under the keys in Attr. newInstanceList builds every row through the
 * fifteen-argument constructor. The Selected flag is not part of the JSON and starts false, so it
 * holds only local state set through setSelected. Getters, setters and toString read and change
 * the fields afterwards.
 */
package com.teldabex.facelives.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartList {
	private String rec_id;
	private String user_id;
	private String goods_id;
	private String goods_name;
	private String goods_price;
	private String goods_number;
	private String is_transnational;
	private String is_buy;
	private String pid;
	private String subtotal;
	private String market_price;
	private String is_sale;
	private String is_xian;
	private String goods_thumb;
	private String nomodify;
	/**
	 * Never filled by newInstanceList, so every freshly parsed row reports false from isSelected
	 * until setSelected is called.
	 */
	private boolean Selected= false;
	
	public CartList() {
	}

	/**
	 * All fifteen parameters are Strings taken by position; the order here must match the argument
	 * list in newInstanceList, or values land in the wrong fields without any compile error.
	 */
	public CartList(String rec_id, String user_id, String goods_id,
			String goods_name, String goods_price, String goods_number,
			String is_transnational, String is_buy, String pid,
			String subtotal, String market_price, String is_sale,
			String is_xian, String goods_thumb, String nomodify) {
		super();
		this.rec_id = rec_id;
		this.user_id = user_id;
		this.goods_id = goods_id;
		this.goods_name = goods_name;
		this.goods_price = goods_price;
		this.goods_number = goods_number;
		this.is_transnational = is_transnational;
		this.is_buy = is_buy;
		this.pid = pid;
		this.subtotal = subtotal;
		this.market_price = market_price;
		this.is_sale = is_sale;
		this.is_xian = is_xian;
		this.goods_thumb = goods_thumb;
		this.nomodify = nomodify;
	}
	
	 /**
	  * Never returns null: invalid text gives an empty list, and since the JSONException is caught
	  * outside the loop, a failure part-way keeps the rows already added, e.g. [{..},{..},5]
	  * yields two rows.
	  */
	 public static ArrayList<CartList> newInstanceList(String jsonDatas) {
	        ArrayList<CartList> AdvertDatas = new ArrayList<CartList>();
	        JSONArray a;
			try {
				String rec_id;
				String user_id;
				String goods_id;
				String goods_name;
				String goods_price;
				String goods_number;
				String is_transnational;
				String is_buy;
				String pid;
				String subtotal;
				String market_price;
				String is_sale;
				String is_xian;
				String goods_thumb;
				String nomodify;
				// Throws JSONException when the text is not an array, for instance a single object
				// "{...}", which sends control to the catch with the list still empty.
				a = new JSONArray(jsonDatas);
				int alength = (a == null) ? 0 : a.length();
				for (int i = 0; i < alength; i++) {
					// getJSONObject throws if element i is not an object, ending the loop at that
					// index.
					JSONObject o = a.getJSONObject(i);
					// optString gives an empty string for any missing key, so a row {} still
					// produces a CartList whose fields are all empty.
					rec_id = o.optString(Attr.REC_ID);
					user_id = o.optString(Attr.USER_ID);
					goods_id = o.optString(Attr.GOODS_ID);
					goods_name = o.optString(Attr.GOODS_NAME);
					goods_price = o.optString(Attr.GOODS_PRICE);
					goods_number = o.optString(Attr.GOODS_NUMBER);
					is_transnational = o.optString(Attr.IS_TRANSNATIONAL);
					is_buy = o.optString(Attr.IS_BUY);
					pid = o.optString(Attr.PID);
					subtotal = o.optString(Attr.SUBTOTAL);
					market_price = o.optString(Attr.MARKET_PRICE);
					is_sale = o.optString(Attr.IS_SALE);
					is_xian = o.optString(Attr.IS_XIAN);
					goods_thumb = o.optString(Attr.GOODS_THUMB);
					nomodify = o.optString(Attr.NOMODIFY);
					// A new object is created for each element, so rows share no state and editing
					// one leaves the others unchanged.
					AdvertDatas.add(new CartList(rec_id,user_id,goods_id,goods_name,goods_price,goods_number,is_transnational,
							is_buy,pid,subtotal,market_price,is_sale,is_xian,goods_thumb,nomodify));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        // Returned even after a caught exception; an empty list means either an empty array or
	        // text that failed at its first element.
	        return AdvertDatas;
	    }
	/**
	 * JSON key names read by newInstanceList; each constant feeds the field of the same name.
	 */
	public static class Attr{
		public static final  String REC_ID = "rec_id";
		public static final  String USER_ID = "user_id";
		public static final  String GOODS_ID = "goods_id";
		public static final  String GOODS_NAME= "goods_name";
		public static final  String GOODS_PRICE= "goods_price";
		public static final  String GOODS_NUMBER = "goods_number";
		public static final  String IS_TRANSNATIONAL = "is_transnational";
		public static final  String IS_BUY= "is_buy";
		public static final  String PID = "pid";
		public static final  String SUBTOTAL = "subtotal";
		public static final  String MARKET_PRICE = "market_price";
		public static final  String IS_SALE= "is_sale";
		public static final  String IS_XIAN= "is_xian";
		public static final  String GOODS_THUMB = "goods_thumb";
		public static final  String NOMODIFY = "nomodify";
	}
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
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_price() {
		return goods_price;
	}
	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}
	public String getGoods_number() {
		return goods_number;
	}
	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}
	public String getIs_transnational() {
		return is_transnational;
	}
	public void setIs_transnational(String is_transnational) {
		this.is_transnational = is_transnational;
	}
	public String getIs_buy() {
		return is_buy;
	}
	public void setIs_buy(String is_buy) {
		this.is_buy = is_buy;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getSubtotal() {
		return subtotal;
	}
	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}
	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public String getIs_sale() {
		return is_sale;
	}
	public void setIs_sale(String is_sale) {
		this.is_sale = is_sale;
	}
	public String getIs_xian() {
		return is_xian;
	}
	public void setIs_xian(String is_xian) {
		this.is_xian = is_xian;
	}
	public String getGoods_thumb() {
		return goods_thumb;
	}
	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	public boolean isSelected() {
		return Selected;
	}

	public void setSelected(boolean selected) {
		Selected = selected;
	}

	public String getNomodify() {
		return nomodify;
	}

	public void setNomodify(String nomodify) {
		this.nomodify = nomodify;
	}

	@Override
	public String toString() {
		// Includes Selected as well as the fifteen parsed values, so two rows built from equal
		// JSON can print differently.
		return "CartList [rec_id=" + rec_id + ", user_id=" + user_id
				+ ", goods_id=" + goods_id + ", goods_name=" + goods_name
				+ ", goods_price=" + goods_price + ", goods_number="
				+ goods_number + ", is_transnational=" + is_transnational
				+ ", is_buy=" + is_buy + ", pid=" + pid + ", subtotal="
				+ subtotal + ", market_price=" + market_price + ", is_sale="
				+ is_sale + ", is_xian=" + is_xian + ", goods_thumb="
				+ goods_thumb + ", nomodify=" + nomodify + ", Selected="
				+ Selected + "]";
	}

	
	
	
}
