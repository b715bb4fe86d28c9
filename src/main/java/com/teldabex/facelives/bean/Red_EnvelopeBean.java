/*
 * Holds one red-envelope record as three strings: its money value, the minimum goods amount and a
 * status. Nothing here converts or checks them, so comparing amounts means parsing them in the
 * caller.
 */
package com.teldabex.facelives.bean;

/**
 * 红包
 */
public class Red_EnvelopeBean {
	private String type_money;
	private String min_goods_amount;
	private String status;// 未使用/已使用/已过期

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
