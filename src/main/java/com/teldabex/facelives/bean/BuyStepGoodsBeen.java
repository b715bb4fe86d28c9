/*
 * One goods line under a shop on the order confirmation: name, quantity, unit price, market price
 * and thumbnail, all as strings. Nothing is parsed here, so any arithmetic on goods_number or
 * goods_price has to convert them first.
 */
package com.teldabex.facelives.bean;

/**
 * 确认订单里店铺下的商品
 */
public class BuyStepGoodsBeen {
	private String goods_name;
	/**
	 * Quantity as a string, e.g. "2"; no numeric check is made.
	 */
	private String goods_number;
	private String goods_price;
	private String market_price;
	private String goods_thumb;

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

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}
}
