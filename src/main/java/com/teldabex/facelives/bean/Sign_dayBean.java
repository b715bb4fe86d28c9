/*
 * Holds a sign-in day count and a today flag in static fields, so every instance and the static
 * accessors share one pair of values, and the two-argument constructor overwrites it for all.
 */
package com.teldabex.facelives.bean;

public class Sign_dayBean {
 private static int  sign_days; // int 签到的总天数
 private  static int signtoday;//	int 今天是否签到 1签到完成 0签到未完成


	public Sign_dayBean(int sign_days, int signtoday) {
		super();
		Sign_dayBean.sign_days = sign_days;
		Sign_dayBean.signtoday = signtoday;
	}
	
	public Sign_dayBean() {
		super();

	}
	/**
	 * These constants copy the shared values once, when Attr is first used, and do not follow
	 * later setter calls.
	 */
	public static class Attr {
		public static final int SIGN_DAYS      = sign_days;
		public static final int SIGNTODAYS     = signtoday;


	}
	public static int getSign_days() {
		return sign_days;
	}


	public static void setSign_days(int sign_days) {
		Sign_dayBean.sign_days = sign_days;
	}


	public static int getSigntoday() {
		return signtoday;
	}


	public static void setSigntoday(int signtoday) {
		Sign_dayBean.signtoday = signtoday;
	}


	@Override
	public String toString() {
		// The string shows only the class and hash codes, not the sign-in values.
		return "Sign_dayBean [getClass()=" + getClass() + ", hashCode()="
				+ hashCode() + ", toString()=" + super.toString() + "]";
	}





	
	
}
