/*
 * Plain string holder for one browsing-history entry: goods id, short name, thumbnail, shop price
 * and a URL, each reached through its own accessor.
 */
package com.teldabex.facelives.bean;

/**
 * 浏览记录
 */
public class RecordBean {
	private String goods_id;
	private String short_name;
	private String goods_thumb;
	/**
	 * Kept as text exactly as received; nothing here parses or formats the price, so callers
	 * convert it if they need a number.
	 */
	private String shop_price;
	private String url;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
