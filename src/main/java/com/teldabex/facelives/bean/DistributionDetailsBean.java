/*
 * Row data for one distribution member: name, avatar URL, contributed amount and order count, all
 * as strings.
 */
package com.teldabex.facelives.bean;

/**
 * 分销会员
 */
public class DistributionDetailsBean {
	private String user_name;
	private String headimgurl;
	/**
	 * DistributionDetailsAdapter shows this in the 贡献…元 text and order_num in the 完成…单 text, both
	 * unformatted.
	 */
	private String setmoney;
	private String order_num;

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getSetmoney() {
		return setmoney;
	}

	public void setSetmoney(String setmoney) {
		this.setmoney = setmoney;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}
}
