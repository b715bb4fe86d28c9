/*
 * Snapshot of one cart line's unit price, subtotal, quantity, rec_id and selection flag, fixed at
 * construction. Only flag, goodsID and goodsNum have getters, and no field can be changed
 * afterwards.
 */
package com.teldabex.facelives.bean;

/**
 * 购物车里一个购物项的选中状态（goodsID为购物项的rec_id）
 */
public class CartGood {
	private double goodsPrice;// 单价
	/**
	 * Supplied by the caller rather than computed, so it is not checked against goodsPrice times
	 * goodsNum.
	 */
	private double goodsAllPrice;// 小计
	private int goodsNum;// 数量
	private String goodsID;
	private boolean flag;// 是否选中

	public CartGood(double goodsPrice, double goodsAllPrice, int goodsNum,
			String goodsID, boolean flag) {
		this.goodsPrice = goodsPrice;
		this.goodsAllPrice = goodsAllPrice;
		this.goodsNum = goodsNum;
		this.goodsID = goodsID;
		this.flag = flag;
	}

	public boolean isFlag() {
		return flag;
	}

	public String getGoodsID() {
		return goodsID;
	}

	public int getGoodsNum() {
		return goodsNum;
	}
}
