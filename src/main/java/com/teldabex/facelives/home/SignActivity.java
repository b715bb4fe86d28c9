/*
 * Daily check-in screen. On start it requests the user's sign-in info, shows the accumulated day
 * count and picks which of two buttons is visible: control_sign when today can still be signed,
 * control_sign_gong otherwise. Tapping control_sign submits a sign-in request keyed by the stored
 * device identifier and the login key, and the result updates the local sign_days counter and
 * swaps the buttons. Both requests are asynchronous, and the click path depends on the signtoday
 * value that the info callback passes to the static Sign_dayBean setters.
 */
package com.teldabex.facelives.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.facelives.R;
import com.teldabex.facelives.bean.Sign_dayBean;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到
 * 
 */
public class SignActivity extends Activity implements View.OnClickListener {
	private TextView signNums;
	private MyShopApplication application;
	private String key;
	private String imei;
	String json;
	/**
	 * Day count from the last signinfo response, incremented locally after each successful sign-in
	 * rather than fetched again.
	 */
	int sign_days;
	private TextView control_sign;
	private ArrayList<Sign_dayBean> signLists;
	private TextView control_sign_gong;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_home);
		initViewID();
	}

	private void initViewID() {
		signLists = new ArrayList<Sign_dayBean>();
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.sign_title);
		title.initTitalBar(R.drawable.arrow_left, "每天签到", -1);
		TextView text_sign = (TextView) findViewById(R.id.imgright_white);
		text_sign.setTextColor(getResources().getColor(R.color.app_grean));
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		left.setOnClickListener(this);
		
		application = (MyShopApplication) getApplicationContext();
		key = application.getLoginKey();
		// Falls back to "1" when no identifier has been stored, and this value goes into the sign
		// URL as identifier.
		imei = SharePreUtils.getString(this, "imei", "1");
		
		loadsigntodayData();
		signNums = (TextView) findViewById(R.id.signNums);
		control_sign = (TextView) findViewById(R.id.control_sign);
		control_sign_gong = (TextView) findViewById(R.id.control_sign_gong);
		control_sign.setOnClickListener(this);
		control_sign_gong.setOnClickListener(this);
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgleft_white:
			finish();
			break;
		case R.id.control_sign:
				//判断signtoday
				int signtoday = Sign_dayBean.getSigntoday();
				SysoUtils.syso("signtoday=="+signtoday);
				if(signtoday==1){
					// 今天还可以签到，提交签到
					loadsignData();
					break;
				}
				control_sign.setVisibility(View.GONE);
				control_sign_gong.setVisibility(View.VISIBLE);
			break;
		case R.id.control_sign_gong:
			Toast.makeText(SignActivity.this, "对不起，不能签到了", Toast.LENGTH_LONG).show();
				break;
		}
	}

	/**
	 * 提交签到
	 */
	public void loadsignData() {
		String URL = "https://www.shop.example/mobile_new/user.php?act=sign&identifier="+imei+"&key=" + key;
		RemoteDataHandler.asyncDataStringGet(URL, new RemoteDataHandler.Callback() {

			@Override
			@SuppressLint("ResourceAsColor")
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					 json = data.getJson();
					SysoUtils.syso("json=="+json);
					// The server answers with the bare text 1 on success, so sign_days 5 becomes 6
					// on screen. Any other body, including an error payload, is treated as already
					// signed, and non-200 codes are ignored.
					if(json.equals("1")){
						Toast.makeText(SignActivity.this, "签到成功", Toast.LENGTH_LONG).show();
						sign_days++;
						signNums.setText("已累计签到  "+sign_days+" 天");
						control_sign.setVisibility(View.GONE);
						control_sign_gong.setVisibility(View.VISIBLE);
					}else{
						Toast.makeText(SignActivity.this, "今天已经签到，不能再签到了", Toast.LENGTH_LONG).show();
						control_sign.setVisibility(View.GONE);
						control_sign_gong.setVisibility(View.VISIBLE);
						
					}
				}
			}});
	}

	/**
	 * 查看签到数据
	 */
	public void loadsigntodayData() {
		String url = "https://www.shop.example/mobile_new/user.php?act=signinfo&key=" + key;
		SysoUtils.syso("签到的URL是："+url);
		RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				// 加载成功的话就会有数据
				if (data.getCode() == 200) {
					String json = data.getJson();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(json);
							Sign_dayBean sign_dayBean = new Sign_dayBean();
							// getInt throws if sign_days is missing or not numeric, and the catch
							// below then skips the button and Sign_dayBean updates as well.
							sign_days = jsonObject.getInt("sign_days");
							signNums.setText("已累计签到  "+sign_days+" 天");
							String signtoday = jsonObject.getString("signtoday");
							// signtoday is compared as a string here but stored as an int below,
							// and 1 means today can still be signed.
							if(signtoday.equals("1")){
								control_sign.setVisibility(View.VISIBLE);
								control_sign_gong.setVisibility(View.GONE);
							}else{
								control_sign.setVisibility(View.GONE);
								control_sign_gong.setVisibility(View.VISIBLE);
							}
							Sign_dayBean.setSign_days(jsonObject.getInt("sign_days"));
							Sign_dayBean.setSigntoday(jsonObject.getInt("signtoday"));
							signLists.add(sign_dayBean);
							SysoUtils.syso(signLists.size()+"signLists"+signLists);
							SysoUtils.syso("sign_days--"+sign_days);
							SysoUtils.syso("signtoday--"+signtoday);
							// Only an exact count of 28 triggers the message, so 27 or 29 show
							// nothing.
							if(sign_days==28){
								Toast.makeText(SignActivity.this, "恭喜您已签到28次", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
				}
			}
		});

	}

}
