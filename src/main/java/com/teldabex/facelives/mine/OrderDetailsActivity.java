/*
 * Shows one order fetched from the server and offers the actions that fit its state. Each onResume
 * calls loadingData, which posts the login key, the device identifier and the order_id from the
 * launching intent, then parses the reply in two separate blocks: logistics first, then order and
 * goods. The parsed values (invoice_no, shipping_name, map, order_sn, all_prices, lists) are
 * fields that onClick reads later when it opens the logistics, payment or review screens. The two
 * bottom buttons are shared by several states: loadingData sets their labels from the status
 * codes, and onClick picks the action by comparing those labels. Cancel, confirm-receipt and
 * delete each send their own post, compare a 200 reply with a fixed plain-text message, and show
 * the "error" field of a 201 JSON reply as a toast.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldabex.facelives.R;
import com.teldabex.facelives.adapter.OrderDetailAdapter;
import com.teldabex.facelives.bean.OrderGoodsBean;
import com.teldabex.facelives.cart.PayOrderActivity;
import com.teldabex.facelives.common.AnimateFirstDisplayListener;
import com.teldabex.facelives.common.CallCustomerServices;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.common.SystemHelper;
import com.teldabex.facelives.custom.MyListView;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.type.GoodsDetailActivity;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页面
 */
public class OrderDetailsActivity extends Activity implements View.OnClickListener {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private MyShopApplication application;
	/*定义参数:收件人，收货手机号，收货地址，备注，订单编号，创建时间，支付时间，发货时间，运费，合计价格，物流状态(如卖家已发货)，商品个数
	 * 
	 */
	
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageView stateImgID;
	private TextView stateID,deliveryTimeID,createTimeID;
	private TextView  storeNameID,yuefeiID,totalPricesID;
	/**
	 * Login key from the application object, sent both in the query string and as a post parameter
	 * on every request here.
	 */
	private String key;
	/**
	 * Device identifier read from shared preferences under "imei", with "1" when nothing is
	 * stored.
	 */
	private String imei;
	private String order_id;
	private TextView contentID;
	private OrderDetailAdapter adapter;
	private MyListView listviewID;
	private TextView telManID;
	private TextView nameManID;
	private TextView payTimeID;
	private TextView shipmentsTimeID;
	private TextView addressManID;
	private TextView onLineServiceID,callID;
	
	private TextView leftBtnID,rightBtnID;
	private TextView order_snID,deliveryID;
	private LinearLayout ll_deliveryID;
	/**
	 * Both logistics fields start as empty strings, so the equals checks in onClick work before
	 * any reply arrives; the logistics block fills them, and the logistics screen opens only when
	 * at least one of them is non-empty.
	 */
	private String shipping_name = "";
	private String invoice_no = "";
	/**
	 * Holds "imgurl" and "size" for the logistics screen; created once in initView and overwritten
	 * on each reload rather than cleared.
	 */
	private HashMap<String, String> map;
	private RelativeLayout rl_content;
	private LinearLayout ll_btnID;
		
	//存取订单商品的集合
	private List<OrderGoodsBean> lists;

	/**
	 * Order number from the orderlist block, needed by the payment screen.
	 */
	private String order_sn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetails);
		initTitle();
		initView();
	}

	/**
	 * Reads the login key, identifier and order_id, binds every view, and registers this activity
	 * as click listener for the service, logistics and two action controls.
	 */
	private void initView() {
		lists = new ArrayList<OrderGoodsBean>();
		application = (MyShopApplication)getApplicationContext();
		key = application.getLoginKey();
		imei = SharePreUtils.getString(this, "imei", "1");
		order_id = getIntent().getStringExtra("order_id");
		SysoUtils.syso("order_id 是："+order_id);
		stateImgID = (ImageView) findViewById(R.id.stateImgID);
		stateID = (TextView) findViewById(R.id.stateID);
		
		deliveryID = (TextView) findViewById(R.id.deliveryID);
		deliveryTimeID = (TextView) findViewById(R.id.deliveryTimeID);
		ll_deliveryID = (LinearLayout) findViewById(R.id.ll_deliveryID);
		
		nameManID = (TextView) findViewById(R.id.nameManID);
		telManID = (TextView) findViewById(R.id.telManID);
		addressManID = (TextView) findViewById(R.id.addressManID);
		contentID = (TextView) findViewById(R.id.contentID);
		order_snID = (TextView) findViewById(R.id.order_snID);
		
		//创建时间、支付时间、发货时间在有值得情况才让显示，而且布局也要相应改变。
		createTimeID = (TextView) findViewById(R.id.createTimeID);
		payTimeID = (TextView) findViewById(R.id.payTimeID);
		shipmentsTimeID = (TextView) findViewById(R.id.shipmentsTimeID);
	
		leftBtnID = (TextView) findViewById(R.id.leftBtnID);
		rightBtnID = (TextView) findViewById(R.id.rightBtnID);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		ll_btnID = (LinearLayout) findViewById(R.id.ll_btnID);
		
		storeNameID = (TextView) findViewById(R.id.storeNameID);		
		listviewID = (MyListView) findViewById(R.id.listviewID);
		yuefeiID = (TextView) findViewById(R.id.yuefeiID);
		totalPricesID = (TextView) findViewById(R.id.totalPricesID);
		
		onLineServiceID = (TextView) findViewById(R.id.onLineServiceID);
		callID = (TextView) findViewById(R.id.callID);
		onLineServiceID.setOnClickListener(this);
		callID.setOnClickListener(this);
		
		//物流状态
		ll_deliveryID.setOnClickListener(this);
		//查看物流、取消订单、删除订单点击事件
		leftBtnID.setOnClickListener(this);
		//去支付、确认收货、评价晒单点击事件
		rightBtnID.setOnClickListener(this);
		
		// Created once here, so values from an earlier load stay until the next load overwrites
		// them.
		map = new HashMap<String, String>();
		listviewID.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//跳转到商品详情页面
				OrderGoodsBean bean = lists.get(position);
				// The click position indexes lists directly because the adapter is given this same
				// list in loadingData.
				if(bean!=null){
					Intent intent = new Intent(OrderDetailsActivity.this,GoodsDetailActivity.class);
					intent.putExtra("goods_id", bean.getGoods_id());
					startActivity(intent);
				}				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so changes made on the payment or review screens show when the
		// user comes back.
		loadingData();
	}

	private void loadingData() {
		// Query carries identifier, key, act=order_detile and order_id; the key is also posted in
		// params.
		String url = "https://www.shopsite.example/mobile_new/user.php?identifier="+imei+"&key="+key+"&act=order_detile&order_id="+order_id;
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		
		
		// The log replaces "key=<value>" with "key=***" so the login key is not printed.
		SysoUtils.syso("订单详情的url是："+url.replace("key="+key, "key=***"));
		RemoteDataHandler.asyncLoginPostDataString(url, params, application,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						// Any code other than 200 is ignored, and the views keep what the layout
						// or the previous load put there.
						if(data.getCode()==200){
							String json = data.getJson();
							SysoUtils.syso("订单详情的json是："+json);
							try {
								JSONObject jsonObject = new JSONObject(json);
								/***********************物流信息解析开始 **********************/
								try {
									// "wuliu" is itself a JSON string that is parsed a second
									// time; this block has its own try, so a missing key here
									// stops only the logistics part and the goods block still
									// runs.
									String wuliu = jsonObject.getString("wuliu");
									JSONObject jsonObject3 = new JSONObject(wuliu);
									invoice_no = jsonObject3.getString("invoice_no");
									shipping_name = jsonObject3.getString("shipping_name");
									SysoUtils.syso("invoice_no是："+invoice_no+"~~shipping_name:"+shipping_name);
																		
									// "last" is either "", the text "false", or a JSON object
									// string with "context" and "time"; the first two hide the
									// whole delivery row.
									String last = jsonObject3.getString("last");
									SysoUtils.syso("last 是："+last);
									
									//如果物流信息不对，那么就隐藏第一条跟物流有关的信息
									if(last.equals("")||last.equals("false")){
										ll_deliveryID.setVisibility(View.GONE);
									}else{//只有在物流信息正常返回的时候
										// For example {"context":"已签收","time":"..."} fills the
										// status line with the context text and the time line with
										// the time.
										JSONObject jsonObject4 = new JSONObject(last);
										deliveryID.setText(jsonObject4.getString("context"));//物流状态信息
										deliveryTimeID.setText(jsonObject4.getString("time"));//物流时间信息							
									}
									
								} catch (Exception e) {
									e.printStackTrace();
								}
								/***********************物流信息解析结束 **********************/
								
								
								/*******************商品信息解析开始 *********************/
								try {
									// Like "wuliu", "orderlist" arrives as a JSON string and is
									// parsed again; an exception anywhere here skips the rest of
									// this block, including the goods list.
									String orderlist = jsonObject.getString("orderlist");
									JSONObject object = new JSONObject(orderlist);
									SysoUtils.syso("orderlist是："+orderlist);
									String manName = object.getString("consignee")==null?"":object.getString("consignee");
									nameManID.setText("收货人："+manName);
									telManID.setText(object.getString("tel"));
									addressManID.setText(object.getString("address_info"));
									
									String content = ((object.getString("postscript") == null) ? "":object.getString("postscript"));
									SysoUtils.syso("content是："+content);
									// A JSON null postscript comes back from getString as the text
									// "null", and that hides the remark row.
									if(content.equals("null")){
										rl_content.setVisibility(View.GONE);
									}else{
										contentID.setText(content);

									}
									order_sn = object.getString("order_sn");
									order_snID.setText("订单编号："+order_sn);
									
									//创建时间
									String order_time = object.getString("order_time");
									// Each of the three time rows is hidden when its value is an
									// empty string; nothing here makes a hidden row visible again.
									if(order_time.equals("")){
										createTimeID.setVisibility(View.GONE);
									}else{
										createTimeID.setText("创建时间："+order_time);
									}
									
									
									//支付时间
									String pay_time = object.getString("pay_time");
									if(pay_time.equals("")){
										payTimeID.setVisibility(View.GONE);
									}else{
										payTimeID.setText("付款时间："+pay_time);
									}
									
									//发货时间
									String shipping_time = object.getString("shipping_time");
									SysoUtils.syso("shipping_time:"+shipping_time);
									if(shipping_time.equals("")){
										shipmentsTimeID.setVisibility(View.GONE);
									}else{
										shipmentsTimeID.setText("发货时间："+shipping_time);
									}
									
									
									storeNameID.setText(object.getString("order_dianpu"));
									// shipping_fee is shown after a fixed "￥" prefix, so it is
									// expected without a currency sign.
									yuefeiID.setText("运费：￥"+object.getString("shipping_fee"));
									
									//total_fee为￥0.00时以money_paid作为合计，否则取total_fee
									String total_fee = object.getString("total_fee");
									// Worked cases: total_fee "￥0.00" with money_paid "58.00"
									// gives all_prices "58.00" and the label "合计：￥58.00";
									// total_fee "￥58.00" gives all_prices "58.00" through
									// substring(1), which drops the leading sign, and the label
									// shows total_fee unchanged.
									String money_paid = object.getString("money_paid");
									if(total_fee.equals("￥0.00")){
										all_prices = money_paid;
										totalPricesID.setText("合计：￥"+money_paid);
									}else {
										all_prices = total_fee.substring(1);
										totalPricesID.setText("合计："+total_fee);
									}
									// The pair sta and tstaus decides the status text, the status
									// image and the button labels and visibility.
									String sta = object.getString("sta");
									String tstaus = object.getString("tstaus");
									
									// These two ifs sit outside the else-if chain below: tstaus 6
									// with sta 6 shows "shipped" with only the logistics button,
									// and tstaus 6 with sta 8 hides the whole button bar.
									if(tstaus.equals("6")&&sta.equals("6")){
										stateID.setText("卖家已发货");
										leftBtnID.setVisibility(View.VISIBLE);
										rightBtnID.setVisibility(View.GONE);
										
										leftBtnID.setText("查看物流");
										//改变图片
										stateImgID.setImageResource(R.drawable.back_yfh);
									}
									
									if (tstaus.equals("6")&&sta.equals("8")) {
										stateID.setText("卖家未发货");
										//改变图片
										stateImgID.setImageResource(R.drawable.bace_wfh);
										ll_btnID.setVisibility(View.GONE);
									}
									
									// With tstaus 0, sta 4 gives cancel and pay, sta 6 gives
									// logistics and confirm receipt, and sta 5 hides the bar; sta
									// 7 under any tstaus gives delete and review, and sta 1 marks
									// the order cancelled. Other combinations leave the labels as
									// they were.
									if(tstaus.equals("0")&&sta.equals("4")){
										leftBtnID.setText("取消订单");
										rightBtnID.setText("去支付");
										stateID.setText("等待买家付款");
										//改变图片
										stateImgID.setImageResource(R.drawable.back_dfk);
									}else if(tstaus.equals("0")&&sta.equals("6")){
										stateID.setText("卖家已发货");
										stateImgID.setImageResource(R.drawable.back_yfh);
										leftBtnID.setText("查看物流");
										rightBtnID.setText("确认收货");
									}else if(tstaus.equals("0")&&sta.equals("5")){
										stateID.setText("等待卖家发货");
										stateImgID.setImageResource(R.drawable.bace_wfh);
										ll_btnID.setVisibility(View.GONE);
									}else if (sta.equals("7")) {
										leftBtnID.setText("删除订单");
										rightBtnID.setText("评价晒单");
										stateID.setText("交易成功");
										stateImgID.setImageResource(R.drawable.back_dpj);
										
									}else if (sta.equals("1")) {//取消订单
										//隐藏两个按钮
										ll_btnID.setVisibility(View.GONE);
										stateID.setText("订单已取消");
										stateImgID.setImageResource(R.drawable.bace_wfh);
									}
									
									// A new adapter is built on each load with sta, so how rows
									// look can depend on the order state; it is attached before
									// the list is filled, then refreshed through setLists and
									// notifyDataSetChanged.
									adapter = new OrderDetailAdapter(OrderDetailsActivity.this,sta);
									listviewID.setAdapter(adapter);
									// lists outlives each load because onResume reloads, so
									// clearing it stops rows from doubling on return.
									lists.clear();
									JSONArray array = object.getJSONArray("order_goods");
									for (int i = 0; i < array.length(); i++) {
										JSONObject object2 = array.getJSONObject(i);
										OrderGoodsBean bean = new OrderGoodsBean();
										bean.setMarket_price(object2.getString("market_price"));
										bean.setGoods_price(object2.getString("goods_price"));
										bean.setGoods_number(object2.getString("goods_number"));
										bean.setGoods_name(object2.getString("goods_name"));
										bean.setRefund_status(object2.getString("refund_status"));
										bean.setRec_id(object2.getString("rec_id"));
										bean.setGoods_id(object2.getString("goods_id"));
										bean.setSubtotal(object2.getString("subtotal"));
										bean.setGoods_thumb(object2.getString("goods_thumb"));
										bean.setDianpu(object2.getString("dianpu"));
										
										// Overwritten on each pass, so "imgurl" ends as the last
										// item's thumbnail and "size" as the item count, for
										// example "3" after three goods.
										map.put("imgurl", bean.getGoods_thumb());
										
										lists.add(bean);
										map.put("size", String.valueOf(lists.size()));
									}
									SysoUtils.syso("list的长度："+lists.size());
									adapter.setLists(lists);
									adapter.notifyDataSetChanged();
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								/*******************商品信息解析结束 *********************/
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
					}
				});
		
	}

	/**
	 * Sets up the white title bar with a back arrow and the title; the left view is routed to
	 * onClick, which finishes the activity.
	 */
	private void initTitle() {
		TitleBarViewWhite bar = (TitleBarViewWhite) findViewById(R.id.title_order_details);
		bar.initTitalBar(R.drawable.arrow_left, "订单详情", -1);
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		left.setOnClickListener(this);
	}

	/**
	 * Order total as a bare number string, such as "58.00", set in the goods block and parsed to a
	 * double for the payment screen.
	 */
	private String all_prices;

	@Override
	public void onClick(View v) {
			
		switch (v.getId()) {
			case R.id.onLineServiceID:
				//在线客服
				Intent intent3 = new Intent(this,OnlineServiceActivity.class);
				startActivity(intent3);
				break;
			case R.id.callID:
				//电话联系客服
				CallCustomerServices.callServices(this);
				break;
			case R.id.ll_deliveryID://物流状态
				Intent intent2 = new Intent(this,DeliverDetailsActivity.class);
				// The row opens the logistics screen only when the logistics fields were filled;
				// otherwise the tap does nothing.
				if(!invoice_no.equals("")||!shipping_name.equals("")){
					intent2.putExtra("invoice_no", invoice_no);
					intent2.putExtra("shipping_name", shipping_name);
					intent2.putExtra("size", map.get("size"));
					intent2.putExtra("imgurl", map.get("imgurl"));
					startActivity(intent2);
				}
				break;
			case R.id.leftBtnID://取消订单、查看物流或删除订单
				// The action follows the button's current label, so these literals must match
				// exactly the texts loadingData sets; the label is trimmed first.
				String leftContent = leftBtnID.getText().toString().trim();
				if(leftContent.equals("取消订单")){
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					
					alert.setTitle("提示：");
					alert.setMessage("确认取消此订单吗？");
					// Confirmation sits on the negative button and the neutral "取消" button only
					// closes the dialog; cancelOrderData runs only after confirmation.
					alert.setNegativeButton("确认",new AlertDialog.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancelOrderData(order_id);					
						}
					});
					alert.setNeutralButton("取消", null);
					alert.show();			
				}else if(leftContent.equals("查看物流")){
					Intent intent1 = new Intent(this,DeliverDetailsActivity.class);
					// Same guard as the logistics row: both extras come from the last loadingData
					// reply, with size and thumbnail taken from map.
					if(!invoice_no.equals("")||!shipping_name.equals("")){
						intent1.putExtra("invoice_no", invoice_no);
						intent1.putExtra("shipping_name", shipping_name);
						intent1.putExtra("size", map.get("size"));
						intent1.putExtra("imgurl", map.get("imgurl"));
						SysoUtils.syso("map是："+map.toString());
						SysoUtils.syso("size:"+map.get("size")+"~~imgurl:"+map.get("imgurl"));
						startActivity(intent1);
					}
				}else if(leftContent.equals("删除订单")){//删除订单
					// Deletion starts at once, with no confirmation dialog.
					deleteOrders(order_id);
				}
				
				break;

			case R.id.rightBtnID://去支付、确认收货或评价晒单
				String rightContent = rightBtnID.getText().toString().trim();
				if(rightContent.equals("去支付")){
					Intent intent4 = new Intent(this,PayOrderActivity.class);
					intent4.putExtra("order_sn", order_sn);
					// The amount goes as a double parsed from all_prices, for example "58.00"
					// becomes 58.0.
					intent4.putExtra("all_prices", Double.parseDouble(all_prices));
					startActivity(intent4);
				}else if (rightContent.equals("确认收货")) {//确认收货			
					// Success only shows a toast; the screen's status changes on the next
					// onResume.
					sureOrderReceiveGoods(order_id);
				}else if (rightContent.equals("评价晒单")) {//评价晒单
					Intent intent5 = new Intent(this,EvaluateActivity.class);
					// lists is an ArrayList, which implements Serializable, so the goods travel to
					// the review screen as one extra along with order_id.
					intent5.putExtra("goodsLists", (Serializable)lists);
					intent5.putExtra("order_id", order_id);
					SysoUtils.syso("lists的长度是:"+lists.size());
					startActivity(intent5);
				}
				break;
				
			case R.id.imgleft_white:
				finish();
				break;
		}		
	}
	//取消订单
	private void cancelOrderData(String order_id) {
		// Posts act=cancel_order with key and order_id; a 200 body must equal the exact plain text
		// "成功取消订单" to toast it and close this screen, and any other 200 body does nothing.
		String url = "https://www.shopsite.example/mobile_new/user.php?key="+key+"&identifier="+imei+"&act=cancel_order&order_id="+order_id;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("order_id", order_id);
		SysoUtils.syso("取消订单的url是："+url.replace("key="+key, "key=***"));
		RemoteDataHandler.asyncLoginPostDataString(url, params, application,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						if(data.getCode()==200){
							String json = data.getJson();
							SysoUtils.syso("取消订单的json是："+json);
							if(json.equals("成功取消订单")){
								Toast.makeText(OrderDetailsActivity.this, json, Toast.LENGTH_SHORT).show();
								finish();
							}
						}else if(data.getCode()==201){
							String json = data.getJson();
							try {
								JSONObject jsonObject = new JSONObject(json);
								String error = jsonObject.getString("error");
								if(error!=null){
									Toast.makeText(OrderDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}					
						}
					}
				});
		
	}

	/**
	 * 确认收货
	 * @param order_id
	 *            订单的id号
	 */
	protected void sureOrderReceiveGoods(String order_id) {
		// Posts act=affirm_received; on the exact reply "收货成功" it shows its own confirmation text
		// and, unlike cancel and delete, keeps this screen open.
		String url = "https://www.shopsite.example/mobile_new/user.php?act=affirm_received&identifier="+imei+"&key="+
				key+"&order_id="+order_id;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("order_id", order_id);
		SysoUtils.syso("确认收货的url是："+url.replace("key="+key, "key=***"));
		RemoteDataHandler.asyncLoginPostDataString(url, params, application,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						if(data.getCode()==200){
							String json = data.getJson();
							if(json.equals("收货成功")){
								Toast.makeText(OrderDetailsActivity.this, "您收货确认成功", Toast.LENGTH_SHORT).show();
							}
						}else if(data.getCode()==201){
							String json = data.getJson();
							try {
								JSONObject jsonObject = new JSONObject(json);
								String error = jsonObject.getString("error");
								if(error!=null){
									Toast.makeText(OrderDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}					
						}
					}
				});
	}
	
	/**
	 * 删除订单
	 * @param order_id
	 *            订单的id号
	 */
	protected void deleteOrders(String order_id) {
		// Posts act=delete_order; the exact reply "成功删除订单" shows a toast and finishes, so the user
		// returns to the previous screen.
		String url = "https://www.shopsite.example/mobile_new/user.php?act=delete_order&identifier="+imei+"&key="+
				key+"&order_id="+order_id;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("order_id", order_id);
		SysoUtils.syso("删除订单的url是："+url.replace("key="+key, "key=***"));
		RemoteDataHandler.asyncLoginPostDataString(url, params, application,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						if(data.getCode()==200){
							String json = data.getJson();
							if(json.equals("成功删除订单")){
								Toast.makeText(OrderDetailsActivity.this, "成功删除订单", Toast.LENGTH_SHORT).show();
								finish();
							}							
						}else if(data.getCode()==201){
							String json = data.getJson();
							try {
								JSONObject jsonObject = new JSONObject(json);
								String error = jsonObject.getString("error");
								if(error!=null){
									Toast.makeText(OrderDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}					
						}
					}
				});
	}

}
