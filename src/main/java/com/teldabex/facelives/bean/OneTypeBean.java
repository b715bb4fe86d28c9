/*
 * Plain holder for an entry with a Chinese name, an English name and an int image value. Nothing
 * here parses JSON. The fields are package-private, so classes in the same package can read them
 * directly.
 */
package com.teldabex.facelives.bean;

public class OneTypeBean {
	String nameCN;
	String nameEnglish;
	/**
	 * Holds an int, not a string.
	 */
	int imgUrl;

	public OneTypeBean() {
		super();
	}

	public OneTypeBean(String nameCN, String nameEnglish, int imgUrl) {
		super();
		this.nameCN = nameCN;
		this.nameEnglish = nameEnglish;
		this.imgUrl = imgUrl;
	}

	public String getNameCN() {
		return nameCN;
	}

	public void setNameCN(String nameCN) {
		this.nameCN = nameCN;
	}

	public String getNameEnglish() {
		return nameEnglish;
	}

	public void setNameEnglish(String nameEnglish) {
		this.nameEnglish = nameEnglish;
	}

	public int getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(int imgUrl) {
		this.imgUrl = imgUrl;
	}

	@Override
	public String toString() {
		return "OneTypeBean [nameCN=" + nameCN + ", nameEnglish="
				+ nameEnglish + ", imgUrl=" + imgUrl + "]";
	}
}
