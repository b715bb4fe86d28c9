/*
 * One red envelope usable in a shop: bonus_id, face value and minimum goods amount, all as
 * strings.
 */
package com.teldabex.facelives.bean;

/**
 * 店铺可用的红包
 */
public class BounsHongBaoBean {
	private String bonus_id;
	private String type_money;
	/**
	 * The threshold as text; this class never compares it with an order total.
	 */
	private String min_goods_amount;

	public String getBonus_id() {
		return bonus_id;
	}

	public void setBonus_id(String bonus_id) {
		this.bonus_id = bonus_id;
	}

	public String getType_money() {
		return type_money;
	}

	public void setType_money(String type_money) {
		this.type_money = type_money;
	}

	public String getMin_goods_amount() {
		return min_goods_amount;
	}

	public void setMin_goods_amount(String min_goods_amount) {
		this.min_goods_amount = min_goods_amount;
	}
}
