/*
 * Holds a bank card's id, bank name and card number as strings, with getters, setters and no
 * validation.
 */
package com.teldabex.facelives.bean;

/**
 * 银行卡
 */
public class BankBean {
	private String id;
	private String card_bank;
	/**
	 * Kept as a string, so leading zeros and long digit runs stay exactly as given.
	 */
	private String card_no;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCard_bank() {
		return card_bank;
	}

	public void setCard_bank(String card_bank) {
		this.card_bank = card_bank;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}
}
