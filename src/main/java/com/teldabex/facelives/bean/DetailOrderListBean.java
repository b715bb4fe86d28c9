/*
 * Turns a JSON array of order records into a list of DetailOrderListBean objects, each holding
 * nineteen string values. newInstanceList reads every element under the keys in Attr and passes
 * them by position to the nineteen-argument constructor, so the key names, the parser and the
 * constructor order must stay in step. Nested data such as the goods of an order stays as raw text
 * in order_goods for callers to parse further.
 */
package com.teldabex.facelives.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailOrderListBean {
	private String sta;			//订单状态 倒计时状态
	private String tstaus;		//订单状态 文字状态
	private String order_handler; //订单操作状态
	/**
	 * Stored as read from the order_url key, with no checking of its form.
	 */
	private String order_url;
	private String order_dianpu;//商店名称
	private String order_sn;	//订单sn
	private String order_id;	//订单id
	private String shipping_fee;//运费
	private String total_fee;	//订单总额
	private String total_number;//商品总数
	private String order_time;	//下单时间
	private String pay_time;	//付款时间
	private String shipping_time;//发货时间
	private String consignee;	//收货人
	private String address_info;//收货地址
	private String mobile;		//收货人手机
	private String tel;			//收货电话
	private String postscript;  //用户留言
	/**
	 * Because optString returns a non-string value as its JSON text, a nested array here arrives
	 * as a string such as "[{...}]" that must be parsed again before use.
	 */
	private String order_goods; //订单商品信息
	
	public DetailOrderListBean() {
	}
	
	/**
	 * All nineteen parameters are Strings taken by position, so any reordering here must be
	 * mirrored in the call in newInstanceList; a swap between, say, mobile and tel compiles and
	 * goes unnoticed.
	 */
	public DetailOrderListBean(String sta, String tstaus,
			String order_handler, String order_url, String order_dianpu,
			String order_sn, String order_id, String shipping_fee,
			String total_fee, String total_number, String order_time,
			String pay_time, String shipping_time, String consignee,
			String address_info, String mobile, String tel,
			String postscript, String order_goods) {
		super();
		this.sta = sta;
		this.tstaus = tstaus;
		this.order_handler = order_handler;
		this.order_url = order_url;
		this.order_dianpu = order_dianpu;
		this.order_sn = order_sn;
		this.order_id = order_id;
		this.shipping_fee = shipping_fee;
		this.total_fee = total_fee;
		this.total_number = total_number;
		this.order_time = order_time;
		this.pay_time = pay_time;
		this.shipping_time = shipping_time;
		this.consignee = consignee;
		this.address_info = address_info;
		this.mobile = mobile;
		this.tel = tel;
		this.postscript = postscript;
		this.order_goods = order_goods;
	}




	/**
	 * Never returns null: text that is not a JSON array gives an empty list. Because the
	 * JSONException is caught outside the loop, an element that is not an object ends parsing
	 * there while earlier orders are kept, so [{..},{..},"x"] gives two beans.
	 */
	public static ArrayList<DetailOrderListBean> newInstanceList(String jsonDatas) {
        ArrayList<DetailOrderListBean> AdvertDatas = new ArrayList<DetailOrderListBean>();
        JSONArray a;
		try {
			String sta;			
			String tstaus;		
			String order_handler; 
			String order_url;	
			String order_dianpu;
			String order_sn;	
			String order_id;	
			String shipping_fee;
			String total_fee;	
			String total_number;
			String order_time;	
			String pay_time;	
			String shipping_time;
			String consignee;	
			String address_info;
			String mobile;		
			String tel;			
			String postscript;
			String order_goods;
			// Throws JSONException for non-array input, such as one bare order object, leaving the
			// list empty.
			a = new JSONArray(jsonDatas);
			int alength = (a == null) ? 0 : a.length();
			for (int i = 0; i < alength; i++) {
				JSONObject o = a.getJSONObject(i);
				// Each optString yields an empty string for an absent key, so an order missing
				// pay_time, for example, still parses with pay_time set to empty.
				sta = o.optString(Attr.STA);
				tstaus = o.optString(Attr.TSTAUS);
				order_handler = o.optString(Attr.ORDER_HANDLER);
				order_url = o.optString(Attr.ORDER_URL);
				order_dianpu = o.optString(Attr.ORDER_DIANPU);
				order_sn = o.optString(Attr.ORDER_SN);
				order_id = o.optString(Attr.ORDER_ID);
				shipping_fee = o.optString(Attr.SHIPPING_FEE);
				total_fee = o.optString(Attr.TOTAL_FEE);
				total_number = o.optString(Attr.TOTAL_NUMBER);
				order_time = o.optString(Attr.ORDER_TIME);
				pay_time = o.optString(Attr.PAY_TIME);
				shipping_time = o.optString(Attr.SHIPPING_TIME);
				consignee = o.optString(Attr.CONSIGNEE);
				address_info = o.optString(Attr.ADDRESS_INFO);
				mobile = o.optString(Attr.MOBILE);
				tel = o.optString(Attr.TEL);
				postscript = o.optString(Attr.POSTSCRIPT);
				order_goods = o.optString(Attr.ORDER_GOODS);
				
				// A fresh bean per element, built with arguments in exactly the constructor's
				// order.
				AdvertDatas.add(new DetailOrderListBean(sta,tstaus,order_handler,order_url,
						order_dianpu,order_sn,order_id,shipping_fee,total_fee,
						total_number,order_time,pay_time,shipping_time,consignee,
						address_info,mobile,tel,postscript,order_goods));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // Returned in array order; the list may be empty or hold only the elements parsed before a
        // failure.
        return AdvertDatas;
    }
	
	/**
	 * JSON key names read by newInstanceList; each constant must equal the member name in the
	 * incoming JSON, or the matching field silently becomes an empty string.
	 */
	public static class Attr{
		public static final String STA = "sta";
		public static final String TSTAUS = "tstaus";
		public static final String ORDER_HANDLER = "order_handler";
		public static final String ORDER_URL = "order_url";
		public static final String ORDER_DIANPU = "order_dianpu";
		public static final String ORDER_SN = "order_sn";
		public static final String ORDER_ID = "order_id";
		public static final String SHIPPING_FEE = "shipping_fee";
		public static final String TOTAL_FEE = "total_fee";
		public static final String TOTAL_NUMBER = "total_number";
		public static final String ORDER_TIME = "order_time";
		public static final String PAY_TIME = "pay_time";
		public static final String SHIPPING_TIME = "shipping_time";
		public static final String CONSIGNEE = "consignee";
		public static final String ADDRESS_INFO = "address_info";
		public static final String MOBILE = "mobile";
		public static final String TEL = "tel";
		public static final String POSTSCRIPT = "postscript";
		public static final String ORDER_GOODS = "order_goods";
		
	}
	public String getSta() {
		return sta;
	}
	public void setSta(String sta) {
		this.sta = sta;
	}
	public String getTstaus() {
		return tstaus;
	}
	public void setTstaus(String tstaus) {
		this.tstaus = tstaus;
	}
	public String getOrder_handler() {
		return order_handler;
	}
	public void setOrder_handler(String order_handler) {
		this.order_handler = order_handler;
	}
	public String getOrder_url() {
		return order_url;
	}
	public void setOrder_url(String order_url) {
		this.order_url = order_url;
	}
	public String getOrder_dianpu() {
		return order_dianpu;
	}
	public void setOrder_dianpu(String order_dianpu) {
		this.order_dianpu = order_dianpu;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getShipping_fee() {
		return shipping_fee;
	}
	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}
	public String getTotal_fee() {
		return total_fee;
	}
	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}
	public String getTotal_number() {
		return total_number;
	}
	public void setTotal_number(String total_number) {
		this.total_number = total_number;
	}
	public String getOrder_time() {
		return order_time;
	}
	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}
	public String getPay_time() {
		return pay_time;
	}
	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}
	public String getShipping_time() {
		return shipping_time;
	}
	public void setShipping_time(String shipping_time) {
		this.shipping_time = shipping_time;
	}
	public String getConsignee() {
		return consignee;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public String getAddress_info() {
		return address_info;
	}
	public void setAddress_info(String address_info) {
		this.address_info = address_info;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getPostscript() {
		return postscript;
	}
	public void setPostscript(String postscript) {
		this.postscript = postscript;
	}
	public String getOrder_goods() {
		return order_goods;
	}
	public void setOrder_goods(String order_goods) {
		this.order_goods = order_goods;
	}

	@Override
	public String toString() {
		// Prints all nineteen fields, including consignee, address_info, mobile and tel, so
		// logging its output writes the buyer's contact details to the log.
		return "DetailOrderListBean [sta=" + sta + ", tstaus=" + tstaus
				+ ", order_handler=" + order_handler + ", order_url="
				+ order_url + ", order_dianpu=" + order_dianpu + ", order_sn="
				+ order_sn + ", order_id=" + order_id + ", shipping_fee="
				+ shipping_fee + ", total_fee=" + total_fee
				+ ", total_number=" + total_number + ", order_time="
				+ order_time + ", pay_time=" + pay_time + ", shipping_time="
				+ shipping_time + ", consignee=" + consignee
				+ ", address_info=" + address_info + ", mobile=" + mobile
				+ ", tel=" + tel + ", postscript=" + postscript
				+ ", order_goods=" + order_goods + "]";
	}

	
	
}
