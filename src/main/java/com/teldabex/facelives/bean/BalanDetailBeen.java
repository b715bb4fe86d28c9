/*
 * One balance-change record: description, time, direction type and amount, each a string with a
 * getter and a setter.
 */
package com.teldabex.facelives.bean;

/**
 * 账户余额明细
 */
public class BalanDetailBeen {
	private String change_desc;
	private String change_time;
	private String type;// 1为收入（+），0为支出（-）
	/**
	 * The amount as text; the direction is carried by type.
	 */
	private String user_money;

	public String getChange_desc() {
		return change_desc;
	}

	public void setChange_desc(String change_desc) {
		this.change_desc = change_desc;
	}

	public String getChange_time() {
		return change_time;
	}

	public void setChange_time(String change_time) {
		this.change_time = change_time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUser_money() {
		return user_money;
	}

	public void setUser_money(String user_money) {
		this.user_money = user_money;
	}
}
