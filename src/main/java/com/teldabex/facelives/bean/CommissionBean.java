/*
 * Carries seven string values for one commission record, filled through the seven-argument
 * constructor or the setters. Unlike the parsing beans beside it, it has no JSON parser, so
 * whatever builds it must supply the values itself.
 */
package com.teldabex.facelives.bean;

public class CommissionBean {
	private String change_time;
	private String pay_points;
	private String goods_price;
	private String is_add;
	private String goods_name;
	private String type;
	private String buyer_name;
	
	public CommissionBean() {
	}

	/**
	 * Parameters are positional Strings in the order change_time, pay_points, goods_price, is_add,
	 * goods_name, type, buyer_name; passing them in another order compiles but stores values in
	 * the wrong fields.
	 */
	public CommissionBean(String change_time, String pay_points,
			String goods_price, String is_add, String goods_name, String type,
			String buyer_name) {
		this.change_time = change_time;
		this.pay_points = pay_points;
		this.goods_price = goods_price;
		this.is_add = is_add;
		this.goods_name = goods_name;
		this.type = type;
		this.buyer_name = buyer_name;
	}

	public String getChange_time() {
		return change_time;
	}

	public void setChange_time(String change_time) {
		this.change_time = change_time;
	}

	public String getPay_points() {
		return pay_points;
	}

	public void setPay_points(String pay_points) {
		this.pay_points = pay_points;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getIs_add() {
		return is_add;
	}

	public void setIs_add(String is_add) {
		this.is_add = is_add;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBuyer_name() {
		return buyer_name;
	}

	public void setBuyer_name(String buyer_name) {
		this.buyer_name = buyer_name;
	}

	@Override
	public String toString() {
		// Lists all seven fields in declaration order, printing null for any left unset after the
		// no-argument constructor.
		return "CommissionBean [change_time=" + change_time + ", pay_points="
				+ pay_points + ", goods_price=" + goods_price + ", is_add="
				+ is_add + ", goods_name=" + goods_name + ", type=" + type
				+ ", buyer_name=" + buyer_name + "]";
	}
	
	
	
}
