/*
 * Lets the user set a payment password: two fields are read, checked for presence and equality,
 * and posted to the server along with the stored login key and a device identifier. A text watcher
 * on the repeat field enables the submit button, onClick validates and calls sendingData, and the
 * async callback interprets the reply. On success it records a flag in shared preferences and then
 * checks several preference flags, each set elsewhere to mark a flow waiting on this screen. It
 * clears each set flag and reopens that flow's activity.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.facelives.R;
import com.teldabex.facelives.cart.PayOrderActivity;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePayPasswordActivity extends Activity implements View.OnClickListener {
	private TextView btn_next;
	private EditText edt_repassword, edt_password;
	MyShopApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pay_password);
		initTitle();
		initView();
	}

	private void initTitle() {
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.title_updatepaypassword);
		title.initTitalBar(R.drawable.arrow_left, "支付密码", -1);
		TextView txt = (TextView) findViewById(R.id.imgleft_white);
		txt.setOnClickListener(this);

	}

	private void initView() {
		application = (MyShopApplication) this.getApplication();
		edt_repassword = (EditText) findViewById(R.id.edt_repassword);
		edt_password = (EditText) findViewById(R.id.edt_password);
		btn_next = (TextView) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		// The button starts disabled and the watcher below enables it. Only the repeat field is
		// watched, so typing in the first field alone never enables it.
		btn_next.setEnabled(false);
		edt_repassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String passwords = edt_repassword.getText().toString().trim();
				// The length is measured after trimming. "12345" leaves the button disabled and
				// "123456" enables it, with the background drawable switched to match.
				if (passwords.length() >= 6) {
					btn_next.setEnabled(true);
					btn_next.setBackgroundResource(R.drawable.btn_commint_bg);
				} else {
					btn_next.setEnabled(false);
					btn_next.setBackgroundResource(R.drawable.controls_normal);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			String password = edt_password.getText().toString().trim();
			String repassword = edt_repassword.getText().toString().trim();
			// The checks run in order and each one stops at its toast. With password "abc123" and
			// repeat "abc124", both pass the emptiness checks and fail at equals, so nothing is
			// sent.
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(UpdatePayPasswordActivity.this, "新设密码不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			if (TextUtils.isEmpty(repassword)) {
				Toast.makeText(UpdatePayPasswordActivity.this, "重新输入密码不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			if (!password.equals(repassword)) {
				Toast.makeText(UpdatePayPasswordActivity.this, "你输入的密码不一致，请重新确认输入的密码", Toast.LENGTH_LONG).show();
				return;
			}
			// Both values are sent even though they are equal by now, because the request carries
			// them as two separate fields.
			sendingData(password, repassword);
			break;
		case R.id.imgleft_white:
			finish();
			break;
		}
	}

	/**
	 * 传递数据到服务器
	 * 
	 * @param repassword
	 * @param password
	 */
	private void sendingData(String password, String repassword) {
		// If no identifier has been stored under "imei", the literal "1" is used instead.
		String imei = SharePreUtils.getString(UpdatePayPasswordActivity.this, "imei", "1");
		// The login key is sent twice, once in the query string and once in the POST parameters.
		String url = "https://www.shop.example/mobile_new/" + "user.php?act=setpaypwd&" + "identifier=" + imei + "&key="
				+ application.getLoginKey();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", application.getLoginKey());
		params.put("paypwd", password);
		params.put("cfpaypwd", repassword);
		RemoteDataHandler.asyncLoginPostDataString(url, params, application, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				// Code 200 alone does not mean success here. Success is detected only when the
				// body exactly equals the success text, which arrives as plain text rather than
				// JSON.
				if (data.getCode() == 200) {
					String json = data.getJson();
					if (json.equals("支付密码设置成功")) {
						Toast.makeText(UpdatePayPasswordActivity.this, "支付密码设置成功", Toast.LENGTH_SHORT).show();
						// The flag is stored as the string "1" under "paypwd".
						SharePreUtils.saveString(UpdatePayPasswordActivity.this, "paypwd", "1");
						//去支付1
						boolean ispayOrder1 = SharePreUtils.getBoolean(UpdatePayPasswordActivity.this, "ispayOrder1", false);
						//充值和支付
						boolean is_rechargeAndPay = SharePreUtils.getBoolean(UpdatePayPasswordActivity.this, "is_rechargeAndPay", false);
						// Each block below reads one pending-flow flag and resets it to false
						// before starting its activity, so a later success does not reroute again.
						// If several flags are true, every matching activity is started in this
						// order.
						SysoUtils.syso("ispayOrder1是："+ispayOrder1);
						if(ispayOrder1){
							Intent intent = new Intent(UpdatePayPasswordActivity.this,PayOrderActivity.class);
							// CLEAR_TOP together with SINGLE_TOP brings an existing
							// PayOrderActivity in the back stack to the front. Any activities
							// above it are closed.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							SharePreUtils.saveBoolean(UpdatePayPasswordActivity.this, "ispayOrder1", false);
							startActivity(intent);
						}
						if(is_rechargeAndPay){
							Intent intent = new Intent(UpdatePayPasswordActivity.this,RechargeAcitivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							SharePreUtils.saveBoolean(UpdatePayPasswordActivity.this, "is_rechargeAndPay",false);
							// The recharge flow also resets a second flag,
							// "is_rechargeAndPaySucess", so that flow starts from a cleared state.
							SharePreUtils.saveBoolean(UpdatePayPasswordActivity.this, "is_rechargeAndPaySucess", false);
							startActivity(intent);
						}
						//提现
						boolean is_WithdrawforgetPWD = SharePreUtils.getBoolean(UpdatePayPasswordActivity.this, "is_WithdrawforgetPWD",false);
						if(is_WithdrawforgetPWD){
							Intent intent = new Intent(UpdatePayPasswordActivity.this,WithdrawActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							SharePreUtils.saveBoolean(UpdatePayPasswordActivity.this, "is_WithdrawforgetPWD", false);
							startActivity(intent);
						}
						//转账
						boolean is_faceMoneyPresent = SharePreUtils.getBoolean(UpdatePayPasswordActivity.this, "is_faceMoneyPresent", false);
						if(is_faceMoneyPresent){
							Intent intent = new Intent(UpdatePayPasswordActivity.this,FaceMoneyPresentActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							SharePreUtils.saveBoolean(UpdatePayPasswordActivity.this,"is_faceMoneyPresent", false);
							startActivity(intent);
						}
						//账户安全
						boolean is_acountSafe = SharePreUtils.getBoolean(UpdatePayPasswordActivity.this, "is_acountSafe", false);
						if(is_acountSafe){
							Intent intent = new Intent(UpdatePayPasswordActivity.this,AcountSafeActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							SharePreUtils.saveBoolean(UpdatePayPasswordActivity.this,"is_acountSafe", false);
							startActivity(intent);
						}
					}
					// This parse runs for every 200 body, including the plain success text. That
					// text is not JSON, so the parse throws and the exception is only printed. A
					// JSON body with an "error" key has that message shown.
					try {
						JSONObject object = new JSONObject(json);
						String string = object.getString("error");
						if (string != null) {
							Toast.makeText(UpdatePayPasswordActivity.this, string, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (data.getCode() == 201) {
					String json = data.getJson();
					try {
						JSONObject object;
						object = new JSONObject(json);
						String string = object.getString("error");
						if (string != null) {
							Toast.makeText(UpdatePayPasswordActivity.this, string, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
