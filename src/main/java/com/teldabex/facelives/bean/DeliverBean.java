/*
 * One logistics trace entry: its text and its time, both strings with a getter and a setter.
 */
package com.teldabex.facelives.bean;

/**
 * 物流信息
 */
public class DeliverBean {
	/**
	 * A plain string, unrelated to Android's Context type.
	 */
	private String context;// 物流内容
	private String time;// 时间

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
