/*
 * Mutable score and text for one item's review; EvaluateAdapter keeps one per row and updates it
 * in place.
 */
package com.teldabex.facelives.bean;

/**
 * 商品评价：星级和内容
 */
public class EvaluationBean {
	/**
	 * EvaluateAdapter sets it from 1 to 5 through star taps, starting at 5.
	 */
	private int score;
	private String content;

	public EvaluationBean(int score, String content) {
		this.score = score;
		this.content = content;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
