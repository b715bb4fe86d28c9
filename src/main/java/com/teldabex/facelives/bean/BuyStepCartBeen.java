/*
 * Wraps one JSON object's dianpu, dianpuflag and goods values as strings: newInstanceList reads
 * them under the key names held in Attr and passes them to the three-argument constructor, while
 * the setters allow later edits.
 */
package com.teldabex.facelives.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyStepCartBeen {
	private String dianpu;
	private String dianpuflag;
	private String goods;
	
	public BuyStepCartBeen() {
	}

	public BuyStepCartBeen(String dianpu, String dianpuflag, String goods) {
		this.dianpu = dianpu;
		this.dianpuflag = dianpuflag;
		this.goods = goods;
	}
	/**
	 * Returns null if the text is not a JSON object (the JSONException is printed, not thrown) or
	 * if the object is empty, so "{}" gives null; missing keys become empty strings through
	 * optString.
	 */
	public static BuyStepCartBeen newInstanceList(String jsonDatas) {
		BuyStepCartBeen b = null;
		try {
			String dianpu;
			String dianpuflag;
			String goods;
			JSONObject o = new JSONObject(jsonDatas);
			if(o.length()>0){
			dianpu = o.optString(Attr.DIANPU);
			dianpuflag = o.optString(Attr.DIANPUFLAG);
			goods = o.optString(Attr.GOODS);
			b = new BuyStepCartBeen(dianpu, dianpuflag, goods);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return b;
	}

	public static class Attr {
		public static final String DIANPU = "dianpu";
		public static final String DIANPUFLAG = "dianpuflag";
		public static final String GOODS = "goods";
	}

	public String getDianpu() {
		return dianpu;
	}

	public void setDianpu(String dianpu) {
		this.dianpu = dianpu;
	}

	public String getDianpuflag() {
		return dianpuflag;
	}

	public void setDianpuflag(String dianpuflag) {
		this.dianpuflag = dianpuflag;
	}

	public String getGoods() {
		return goods;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}
	
}
