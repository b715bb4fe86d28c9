/*
 * Serializable pair of store name and goods total, both strings, set by the constructor or the
 * setters; the serialVersionUID fixed at 1L keeps serialized copies readable across builds as long
 * as the field layout stays compatible.
 */
package com.teldabex.facelives.bean;

import java.io.Serializable;

public class DianPuBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String dianpu;
	private String goods_total;
	
	public DianPuBean() {
	}

	public DianPuBean(String dianpu, String goods_total) {
		this.dianpu = dianpu;
		this.goods_total = goods_total;
	}

	public String getDianpu() {
		return dianpu;
	}

	public void setDianpu(String dianpu) {
		this.dianpu = dianpu;
	}

	public String getGoods_total() {
		return goods_total;
	}

	public void setGoods_total(String goods_total) {
		this.goods_total = goods_total;
	}

	@Override
	public String toString() {
		return "DianPuBean [dianpu=" + dianpu + ", goods_total=" + goods_total
				+ "]";
	}
	
}
