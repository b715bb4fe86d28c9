/*
 * Shows the wallet screen. initView sets up the title bar, finds the summary labels and entry
 * rows, and attaches this activity as their click listener, then calls loadingData. loadingData
 * posts the login key to the user endpoint and, on a 200 reply, reads the info object's integral,
 * surplus and bonus fields into the three summary labels. onClick sends each row to its detail
 * activity, the service row to CallCustomerServices and the back arrow to finish.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.bean.RecordBean;
import com.teldabex.facelives.common.CallCustomerServices;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.custom.XListView;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPurse extends Activity implements View.OnClickListener{
	private ArrayList<RecordBean> lists;
	private MyShopApplication myApplication;// 获得自定义的application
	private LinearLayout purse_call;//客服按钮
	private LinearLayout my_purse_balance;//余额布局
	private LinearLayout my_purse_red_envelope;//红包布局
	private LinearLayout my_purse_face_money;//面值布局
	private LinearLayout my_purse_money_manage;//余额管理布局
	private TextView purse_recharge;//充值按钮
	private TextView purse_bank_card__manage;//银行卡管理按钮
	public int pageno = 1;
	private Intent intent;//意图
	private String key;// 登录凭证
	private String imei;
	private Handler mXLHandler;
	private TextView my_purse_balanceNumID;
	private TextView red_envelopeNumsID;
	private TextView face_moneyNumsID;
	private MyShopApplication application;
	private XListView listViewID;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_purse);
		initView();
	}
	
	/**
	 * 初始化方法
	 */
	private void initView(){
		// myApplication and application are both cast from the same application context;
		// loadingData reads through myApplication.
		myApplication = (MyShopApplication) getApplicationContext();
		// 获取title对象
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.title_myPurse);
		title.initTitalBar(R.drawable.arrow_left, "我的钱包", -1);
		
		TextView imgleft_white = (TextView) findViewById(R.id.imgleft_white);
		imgleft_white.setOnClickListener(this);//左页面跳转
		
		purse_call = (LinearLayout) findViewById(R.id.purse_call);//客服按钮
		my_purse_balance = (LinearLayout) findViewById(R.id.my_purse_balance);//余额布局
		my_purse_red_envelope = (LinearLayout) findViewById(R.id.my_purse_red_envelope);//红包布局
		my_purse_face_money = (LinearLayout) findViewById(R.id.my_purse_face_money);//面值布局
		my_purse_money_manage = (LinearLayout) findViewById(R.id.my_purse_money_manage);//余额管理布局
		purse_recharge = (TextView) findViewById(R.id.purse_recharge);//充值按钮
		purse_bank_card__manage = (TextView) findViewById(R.id.purse_bank_card__manage);//银行卡管理按钮
		
		
		//钱包顶部的余额、现金券、面值
		my_purse_balanceNumID = (TextView)findViewById(R.id.my_purse_balanceNumID);
		red_envelopeNumsID = (TextView)findViewById(R.id.red_envelopeNumsID);
		face_moneyNumsID = (TextView)findViewById(R.id.face_moneyNumsID);
		
		
		purse_call.setOnClickListener(this);
		my_purse_balance.setOnClickListener(this);
		my_purse_red_envelope.setOnClickListener(this);
		my_purse_face_money.setOnClickListener(this);
		my_purse_money_manage.setOnClickListener(this);
		purse_recharge.setOnClickListener(this);
		purse_bank_card__manage.setOnClickListener(this);
		
		application = (MyShopApplication) getApplicationContext();
		key = application.getLoginKey();
		// The identifier falls back to "1" when no value is stored.
		imei = SharePreUtils.getString(MyPurse.this,"imei", "1");
		
		mXLHandler = new Handler();
		
		// Called last because its callback writes into the label views found above.
		loadingData();
	}
	
	/**
	 * 拿到控制台头部的钱包数据
	 */
	private void loadingData(){
		// Local key and imei shadow the fields and are read again from the application and
		// preferences at call time.
		String key = myApplication.getLoginKey();
		String imei = SharePreUtils.getString(
				MyPurse.this, "imei", "1");
		// The key goes into the query string and also into the POST body as "key".
		String url = "https://www.shop.example/mobile_new/user.php?identifier=" + imei + "&key=" + key;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());

		// 日志中不输出key
		SysoUtils.syso("个人中心的url是：" + url.substring(0, url.indexOf("&key=")));

		// The log line above stops before "&key=", so only the identifier part of the url reaches
		// the log.
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						// Replies with any other code are ignored, and the labels keep their
						// layout text.
						if (data.getCode() == 200) {
							String json = data.getJson();
							SysoUtils.syso("个人中心的json是：" + json);
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(json);
								// The "info" value is read as a string and parsed again as its own
								// object, so it must hold JSON object text or an object.
								JSONObject infoObject = new JSONObject(jsonObject.getString("info"));
								// org.json getString throws JSONException for an absent key. A
								// reply with integral and surplus but no bonus therefore fills the
								// first two labels, then jumps to the catch.
								String faceMoneyNums = infoObject.getString("integral") == null ? "0" : infoObject.getString("integral");
								// Units are appended to the raw text: "个" for counts and "元" for
								// money, so a surplus of 12.50 shows as 12.50元.
								face_moneyNumsID.setText(faceMoneyNums + "个");
								
								String surplusMoney = infoObject.getString("surplus") == null ? "0" : infoObject.getString("surplus");
								my_purse_balanceNumID.setText(surplusMoney + "元");
								
								String red_envelopID = infoObject.getString("bonus") == null ? "0" : infoObject.getString("bonus");
								red_envelopeNumsID.setText(red_envelopID + "个");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		// One listener serves every row; ids without a case fall to default and do nothing.
		switch (v.getId()) {
		case R.id.my_purse_balance:
			intent = new Intent(MyPurse.this,BalanceActivity.class);
			startActivity(intent);
			break;
		case R.id.my_purse_red_envelope:
			intent = new Intent(MyPurse.this,RedPacketActivity.class);
			startActivity(intent);
			break;
		case R.id.my_purse_face_money:
			intent = new Intent(MyPurse.this,FaceMoneyActivity.class);
			startActivity(intent);
			break;
		case R.id.purse_recharge:
			intent = new Intent(MyPurse.this,RechargeAcitivity.class);
			startActivity(intent);
			break;
		case R.id.purse_call:
			// Hands the customer service action to CallCustomerServices, with this activity as
			// context.
			CallCustomerServices.callServices(MyPurse.this);
			break;
		case R.id.purse_bank_card__manage://银行卡管理
			intent = new Intent(MyPurse.this,BankCardActivity.class);
			startActivity(intent);
			break;
		case R.id.imgleft_white:
			this.finish();
			break;
		default:
			break;
		}
		
	}
}
