/*
 * Describes one goods line of an order and builds lists of them from a JSON array string.
 * newInstanceList reads each object with optString, so missing keys become empty strings rather
 * than errors. Every field is a String, so the class is Serializable without extra handling.
 */
package com.teldabex.facelives.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单商品
 */
public class OrderGoodsBean implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized earlier
	 * unreadable as this class.
	 */
	private static final long serialVersionUID = 1L;
	private String rec_id;// 订单明细id
	private String goods_id;
	private String goods_name;
	private String goods_thumb;
	private String goods_price;
	private String market_price;
	private String goods_number;
	private String subtotal;
	private String is_on_sale;// 1 在售 0 下架
	private String refund_status;// 0 未申请 1 申请中 2 退款成功 3 退款失败
	private String dianpu;

	/**
	 * Parses jsonDatas as a JSON array and maps each element to a bean in order. A JSONException,
	 * from a malformed string or a non-object element, is printed and ends the loop, so the result
	 * holds the beans parsed before it, or nothing; the returned list is never null.
	 */
	public static ArrayList<OrderGoodsBean> newInstanceList(String jsonDatas) {
		ArrayList<OrderGoodsBean> lists = new ArrayList<OrderGoodsBean>();
		try {
			JSONArray arr = new JSONArray(jsonDatas);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				OrderGoodsBean bean = new OrderGoodsBean();
				// optString returns "" for an absent key, so a missing rec_id yields "" rather
				// than null.
				bean.rec_id = obj.optString("rec_id");
				bean.goods_id = obj.optString("goods_id");
				bean.goods_name = obj.optString("goods_name");
				bean.goods_thumb = obj.optString("goods_thumb");
				bean.goods_price = obj.optString("goods_price");
				bean.market_price = obj.optString("market_price");
				bean.goods_number = obj.optString("goods_number");
				bean.subtotal = obj.optString("subtotal");
				bean.is_on_sale = obj.optString("is_on_sale");
				bean.refund_status = obj.optString("refund_status");
				bean.dianpu = obj.optString("dianpu");
				// Added only after every field is set, so the list never holds a half-filled bean.
				lists.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lists;
	}

	public String getRec_id() {
		return rec_id;
	}

	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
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

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}

	public String getIs_on_sale() {
		return is_on_sale;
	}

	public String getRefund_status() {
		return refund_status;
	}

	public void setRefund_status(String refund_status) {
		this.refund_status = refund_status;
	}

	public void setDianpu(String dianpu) {
		this.dianpu = dianpu;
	}
}
