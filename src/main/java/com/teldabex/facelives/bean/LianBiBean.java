/*
 * One LianBi change record read by LianBiDetailAdapter: time, description, points and the is_add
 * direction flag, plus a type field that can only be set.
 */
package com.teldabex.facelives.bean;

/**
 * 脸币明细
 */
public class LianBiBean {
	private String type;
	private String change_time;
	private String change_desc;
	private String pay_points;
	/**
	 * LianBiDetailAdapter compares it with "1"; any other value displays as "-".
	 */
	private String is_add;// 1为收入，0为支出

	public void setType(String type) {
		this.type = type;
	}

	public String getChange_time() {
		return change_time;
	}

	public void setChange_time(String change_time) {
		this.change_time = change_time;
	}

	public String getChange_desc() {
		return change_desc;
	}

	public void setChange_desc(String change_desc) {
		this.change_desc = change_desc;
	}

	public String getPay_points() {
		return pay_points;
	}

	public void setPay_points(String pay_points) {
		this.pay_points = pay_points;
	}

	public String getIs_add() {
		return is_add;
	}

	public void setIs_add(String is_add) {
		this.is_add = is_add;
	}
}
