/*
 * Holds one goods comment: member rank, user name, content and add time, with getters only.
 */
package com.teldabex.facelives.bean;

/**
 * 商品评论
 */
public class CommentBean {
	private String rank_name;// 会员等级
	private String user_name;
	private String content;
	/**
	 * Seconds as text; multiply by 1000 before passing it to java.util.Date.
	 */
	private String add_time;// 秒

	public String getRank_name() {
		return rank_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getContent() {
		return content;
	}

	public String getAdd_time() {
		return add_time;
	}
}
