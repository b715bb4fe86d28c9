/*
 * Collects an address for the home screen: ids for the address, user, province, city and district,
 * plus address name, consignee, street address and phone. It exposes setters only.
 */
package com.teldabex.facelives.bean;

/**
 * 收货地址（首页）
 */
public class ComsigneeAddressBean {
	private String address_id;
	private String address_name;
	private String user_id;
	private String consignee;
	/**
	 * Province, city and district are single strings here, with no separate name fields as in
	 * AddressBean.
	 */
	private String province;
	private String city;
	private String district;
	private String address;
	private String tel;

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public void setAddress_name(String address_name) {
		this.address_name = address_name;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
