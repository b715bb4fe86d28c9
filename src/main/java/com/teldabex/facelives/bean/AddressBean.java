/*
 * Holds one delivery address as plain string fields, with the region stored twice: province, city
 * and district carry ids, while pro, cit and dis carry the matching names. Every field has a
 * getter and a setter and no checks are made, so any field left unset stays null.
 */
package com.teldabex.facelives.bean;

/**
 * 收货地址
 */
public class AddressBean {
	private String address_id;
	private String consignee;
	private String tel;
	/**
	 * The three id fields and the three name fields are set separately, so nothing in this class
	 * keeps an id and its name in step.
	 */
	private String province;// 省id
	private String city;// 市id
	private String district;// 区id
	private String pro;// 省名
	private String cit;// 市名
	private String dis;// 区名
	private String address;// 详细地址
	private String defaulta;// 1 默认地址

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getPro() {
		return pro;
	}

	public void setPro(String pro) {
		this.pro = pro;
	}

	public String getCit() {
		return cit;
	}

	public void setCit(String cit) {
		this.cit = cit;
	}

	public String getDis() {
		return dis;
	}

	public void setDis(String dis) {
		this.dis = dis;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDefaulta() {
		return defaulta;
	}

	public void setDefaulta(String defaulta) {
		this.defaulta = defaulta;
	}
}
