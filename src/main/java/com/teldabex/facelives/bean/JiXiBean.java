/*
 * Holds an id and an image src for a home-page goods entry.
 */
package com.teldabex.facelives.bean;

/**
 * 首页吉喜商品（ad_goods）
 */
public class JiXiBean {
	private String id;
	private String src;

	/**
	 * Returns the id it has just stored.
	 */
	public String setId(String id) {
		this.id = id;
		return id;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}
}
