/*
 * Immutable pair of a status code and the raw response text, which callers parse as JSON.
 */
package com.teldabex.facelives.http;

/**
 * 服务器应答：code 和 datas（文本）
 */
public class ResponseData {
	private int code;
	private String json;

	public ResponseData(int code, String json) {
		this.code = code;
		this.json = json;
	}

	public int getCode() {
		return code;
	}

	public String getJson() {
		return json;
	}
}
