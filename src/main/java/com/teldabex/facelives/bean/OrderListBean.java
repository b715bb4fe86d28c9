/*
 * Holds one order from a JSON order list as 23 plain string fields and turns a JSON array text
 * into a list of these holders. newInstanceList parses the array, reads every key named in the
 * nested Attr class from each element with optString, and hands the values to the full
 * constructor. The getters and setters then expose the fields one at a time. No field is converted
 * or checked, so amounts, counts, flags and times stay as the text the JSON gave. A key missing
 * from an element becomes an empty string rather than null.
 */
package com.teldabex.facelives.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListBean {
	/**
	 * Each field is null after the no-argument constructor until a setter runs, but a bean built
	 * by newInstanceList holds an empty string, not null, for any key that was absent.
	 */
	private String money_paid 	 ;					//应付金额	
	private String sta		 	 ;					//状态	
	private String tstaus	 	 ;							//状态字
	private String order_handler ;						//是否是货到付款	
	private String order_url	 ;						//下单到支付成功的跳转地址	
	private String order_dianpu	 ;						//店铺名称	
	private String order_sn	 	 ;							//订单编号
	private String order_id	 	 ;							//订单ID
	private String shipping_fee	 ;						//运费	
	private String total_fee	 ;						//总金额	
	private String total_number	 ;					//商品总数量
	private String is_comment 	 ;						//是否评论
	private String invoice_no 	 ;						//物流单号
	private String shipping_name ;					//物流公司
	private String order_time 	 ;						//下单时间
	private String pay_time 	 ;							//支付时间
	private String shipping_time ;						//发货时间
	private String consignee 	 ;						//联系人
	private String address_info  ;						//收货人地址
	private String mobile 		 ;						//收货人电话
	private String tel			 ;							//收货人手机号
	private String postscript	 ;					//备注
	/**
	 * Kept as text: if the element holds a nested array or object under this key, optString
	 * returns its JSON text, which has to be parsed again to reach the individual goods.
	 */
	private String order_goods 	 ;						//商品列表
	
	/**
	 * Leaves every field null, for callers that fill the bean through the setters.
	 */
	public OrderListBean() {
		super();
	}
	
	/**
	 * All 23 values are Strings taken by position, so two arguments passed in swapped order still
	 * compile and are silently stored in each other's fields; newInstanceList depends on this
	 * exact order.
	 */
	public OrderListBean(String money_paid, String sta, String tstaus,
			String order_handler, String order_url, String order_dianpu,
			String order_sn, String order_id, String shipping_fee,
			String total_fee, String total_number, String is_comment,
			String invoice_no, String shipping_name, String order_time,
			String pay_time, String shipping_time, String consignee,
			String address_info, String mobile, String tel, String postscript,
			String order_goods) {
		super();
		this.money_paid 	= money_paid;
		this.sta 			= sta;
		this.tstaus 		= tstaus;
		this.order_handler 	= order_handler;
		this.order_url 		= order_url;
		this.order_dianpu 	= order_dianpu;
		this.order_sn 		= order_sn;
		this.order_id 		= order_id;
		this.shipping_fee 	= shipping_fee;
		this.total_fee 		= total_fee;
		this.total_number 	= total_number;
		this.is_comment 	= is_comment;
		this.invoice_no 	= invoice_no;
		this.shipping_name 	= shipping_name;
		this.order_time 	= order_time;
		this.pay_time 		= pay_time;
		this.shipping_time 	= shipping_time;
		this.consignee 		= consignee;
		this.address_info 	= address_info;
		this.mobile 		= mobile;
		this.tel 			= tel;
		this.postscript 	= postscript;
		this.order_goods 	= order_goods;
	}

	/**
	 * JSON key names read by newInstanceList, each equal to the field it fills; optString matches
	 * keys case-sensitively, so the JSON must use these exact spellings.
	 */
	public static class Attr{
		public static final String MONEY_PAID = "money_paid";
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
		public static final String IS_COMMENT = "is_comment";
		public static final String INVOICE_NO = "invoice_no";
		public static final String SHIPPING_NAME = "shipping_name";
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
	/**
	 * Returns an empty list rather than null when the text is not a JSON array: for example "{}"
	 * makes the JSONArray constructor throw JSONException, which is caught and printed before the
	 * loop runs.
	 */
	public static ArrayList<OrderListBean> newInstanceList(String jsonDatas) {

		ArrayList<OrderListBean> AdvertDatas = new ArrayList<OrderListBean>();
		try {
			JSONArray arr = new JSONArray(jsonDatas);
			int size = arr == null ? 0 : arr.length();
			// Elements are handled in array order, so the list keeps the incoming order; a
			// non-object element makes getJSONObject throw and ends the loop, so an array holding
			// one object followed by the number 5 yields a single bean.
			for (int i = 0; i < size; i++) {
				JSONObject obj = arr.getJSONObject(i);
				// optString turns a non-string value into its text, so a numeric value such as
				// 12.5 arrives as "12.5" and must be parsed again by any caller that needs a
				// number.
				String sta = obj.optString(Attr.STA);
				String tstaus = obj.optString(Attr.TSTAUS);
				String order_handler = obj.optString(Attr.ORDER_HANDLER);
				String order_url = obj.optString(Attr.ORDER_URL);
				String order_dianpu = obj.optString(Attr.ORDER_DIANPU);
				String order_sn = obj.optString(Attr.ORDER_SN);
				String order_id = obj.optString(Attr.ORDER_ID);
				String shipping_fee = obj.optString(Attr.SHIPPING_FEE);
				String total_fee = obj.optString(Attr.TOTAL_FEE);
				String total_number = obj.optString(Attr.TOTAL_NUMBER);
				// money_paid is read in the middle of the list but must still be passed first to
				// the constructor below; the argument order of that call, not the order of these
				// reads, decides which field each value lands in.
				String money_paid = obj.optString(Attr.MONEY_PAID);
				String is_comment = obj.optString(Attr.IS_COMMENT);
				String invoice_no = obj.optString(Attr.INVOICE_NO);
				String shipping_name = obj.optString(Attr.SHIPPING_NAME);
				String order_time = obj.optString(Attr.ORDER_TIME);
				String pay_time = obj.optString(Attr.PAY_TIME);
				String shipping_time = obj.optString(Attr.SHIPPING_TIME);
				String consignee = obj.optString(Attr.CONSIGNEE);
				String address_info = obj.optString(Attr.ADDRESS_INFO);
				String mobile = obj.optString(Attr.MOBILE);
				String tel = obj.optString(Attr.TEL);
				String postscript = obj.optString(Attr.POSTSCRIPT);
				String order_goods = obj.optString(Attr.ORDER_GOODS);
				
				AdvertDatas.add(new OrderListBean(money_paid, sta, tstaus,
						order_handler, order_url, order_dianpu, order_sn,
						order_id, shipping_fee, total_fee,total_number, is_comment,
						invoice_no, shipping_name, order_time, pay_time,
						shipping_time, consignee, address_info, mobile, tel,
						postscript, order_goods));
			}
			return AdvertDatas;
		} catch (JSONException e) {
			// The exception is only printed; the method then falls through and returns the same
			// list, which may already hold the beans built before the failing element.
			e.printStackTrace();
		}
		return AdvertDatas;
	}
	/**
	 * The accessors below return and replace the stored text without conversion or validation, and
	 * a null passed to a setter is stored as null.
	 */
	public String getMoney_paid() {
		return money_paid;
	}

	public void setMoney_paid(String money_paid) {
		this.money_paid = money_paid;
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

	public String getIs_comment() {
		return is_comment;
	}

	public void setIs_comment(String is_comment) {
		this.is_comment = is_comment;
	}

	public String getInvoice_no() {
		return invoice_no;
	}

	public void setInvoice_no(String invoice_no) {
		this.invoice_no = invoice_no;
	}

	public String getShipping_name() {
		return shipping_name;
	}

	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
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
		// Lists all 23 fields in constructor order for logging; the shipping_name label is split
		// into two literals but still prints as "shipping_name=".
		return "OrderListBean [money_paid=" + money_paid + ", sta=" + sta
				+ ", tstaus=" + tstaus + ", order_handler=" + order_handler
				+ ", order_url=" + order_url + ", order_dianpu=" + order_dianpu
				+ ", order_sn=" + order_sn + ", order_id=" + order_id
				+ ", shipping_fee=" + shipping_fee + ", total_fee=" + total_fee
				+ ", total_number=" + total_number + ", is_comment="
				+ is_comment + ", invoice_no=" + invoice_no + ", shipping_name"
				+ "="+ shipping_name + ", order_time=" + order_time
				+ ", pay_time=" + pay_time + ", shipping_time=" + shipping_time
				+ ", consignee=" + consignee + ", address_info=" + address_info
				+ ", mobile=" + mobile + ", tel=" + tel + ", postscript="
				+ postscript + ", order_goods=" + order_goods + "]";
	}

	
	
	
}
