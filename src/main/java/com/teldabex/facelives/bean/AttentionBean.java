/*
 * Carries one followed goods item: id, name, shop and promote prices, image and sale flag, all as
 * strings. No parsing or checks are done, so prices keep whatever text form they were set with.
 */
package com.teldabex.facelives.bean;

/**
 * 关注的商品
 */
public class AttentionBean {
	private String goods_id;
	private String goods_name;
	private String shop_price;
	private String promote_price;
	private String img;
	/**
	 * A string flag that this class stores without interpreting it.
	 */
	private String is_on_sale;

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

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public void setPromote_price(String promote_price) {
		this.promote_price = promote_price;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getIs_on_sale() {
		return is_on_sale;
	}

	public void setIs_on_sale(String is_on_sale) {
		this.is_on_sale = is_on_sale;
	}
}
