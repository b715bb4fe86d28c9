// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): a failed HTTP request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
