/*
 * Holds one cart item parsed from a JSON object, with every value kept as a string.
 * newInstanceList reads the eight keys named in Attr and hands them to the eight-argument
 * constructor in a fixed order; getters, setters and toString expose the result.
 */
package com.teldabex.facelives.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Car_GoodsBeen {
	private String goods_id;
	private String goods_name;
	private String goods_number;
	private String goods_price;
	private String goods_thumb;
	private String is_sale;
	private String subtotal;
	private String is_transnational;
	
	public Car_GoodsBeen() {
	}

	/**
	 * The arguments are all Strings and are taken by position, so their order must match the call
	 * in newInstanceList; swapping goods_number and goods_price would compile and silently store
	 * each in the other's field.
	 */
	public Car_GoodsBeen(String goods_id, String goods_name,
			String goods_number, String goods_price, String goods_thumb,
			String is_sale, String subtotal, String is_transnational) {
		this.goods_id = goods_id;
		this.goods_name = goods_name;
		this.goods_number = goods_number;
		this.goods_price = goods_price;
		this.goods_thumb = goods_thumb;
		this.is_sale = is_sale;
		this.subtotal = subtotal;
		this.is_transnational = is_transnational;
	}
	
	/**
	 * Yields null both for text that is not a JSON object, since the JSONException is only
	 * printed, and for an empty object; callers must check for null before using the result.
	 */
	public static Car_GoodsBeen newInstanceList(String jsonDatas) {
		Car_GoodsBeen b=null;
		try {
			String goods_id;
			String goods_name;
			String goods_number;
			String goods_price;
			String goods_thumb;
			String is_sale;
			String subtotal;
			String is_transnational;
			JSONObject o = new JSONObject(jsonDatas);
			// An empty object such as "{}" skips construction, so b stays null rather than
			// becoming an item whose fields are all empty.
			if(o.length()>0){
			// optString returns an empty string for an absent key and the text form of a number,
			// so {"goods_price":12.5} stores "12.5", and any arithmetic needs the caller to parse
			// it.
			goods_id = o.optString(Attr.GOODS_ID);
			goods_name = o.optString(Attr.GOODS_NAME);
			goods_number = o.optString(Attr.GOODS_NUMBER);
			goods_price = o.optString(Attr.GOODS_PRICE);
			goods_thumb = o.optString(Attr.GOODS_THUMB);
			is_sale = o.optString(Attr.IS_SALE);
			subtotal = o.optString(Attr.SUBTOTAL);
			is_transnational = o.optString(Attr.IS_TRANSNATIONAL);
			b = new Car_GoodsBeen(goods_id, goods_name, goods_number, 
					goods_price, goods_thumb, is_sale, subtotal, is_transnational);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Key names used by newInstanceList; changing one changes which JSON member fills the matching
	 * field.
	 */
	public static class Attr {
		public static final String GOODS_ID = "goods_id";
		public static final String GOODS_NAME = "goods_name";
		public static final String GOODS_NUMBER = "goods_number";
		public static final String GOODS_PRICE = "goods_price";
		public static final String GOODS_THUMB = "goods_thumb";
		public static final String IS_SALE = "is_sale";
		public static final String SUBTOTAL = "subtotal";
		public static final String IS_TRANSNATIONAL = "is_transnational";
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

	public String getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	public String getIs_sale() {
		return is_sale;
	}

	public void setIs_sale(String is_sale) {
		this.is_sale = is_sale;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}

	public String getIs_transnational() {
		return is_transnational;
	}

	public void setIs_transnational(String is_transnational) {
		this.is_transnational = is_transnational;
	}

	@Override
	public String toString() {
		return "Car_GoodsBeen [goods_id=" + goods_id + ", goods_name="
				+ goods_name + ", goods_number=" + goods_number
				+ ", goods_price=" + goods_price + ", goods_thumb="
				+ goods_thumb + ", is_sale=" + is_sale + ", subtotal="
				+ subtotal + ", is_transnational=" + is_transnational + "]";
	}
	
	
}
