/*
 * Registers a new account by phone number: the user requests an SMS code, the activity keeps the
 * code the server returns, and submitting the form checks the typed code against it locally before
 * posting the phone number and password. getCode must succeed before commitRegister can run,
 * because mobile_code stays null until then and onClick rejects any code that differs from it. A
 * successful get-code response also disables the get-code button and starts a Timer. The Timer's
 * ticks reach the UI thread through handler, which counts the button label down and then
 * re-enables the button. When registration succeeds, the returned key and the phone number are
 * stored on the application object, a broadcast is sent and the activity closes.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.teldabex.facelives.R;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;
import com.teldabex.facelives.utils.ToastUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
	private AsyncHttpClient client;
	private EditText edt_phoneNoID, edt_verificationCodeID, edt_passwordID;
	private Button btn_commitID;
	private TextView btn_getCodeID, agreement;
	/**
	 * Code returned by the SMS endpoint; it is null until a get-code response carries it, so a
	 * submit before that always fails the code comparison.
	 */
	private String mobile_code;
	private MyShopApplication myApplication;
	private String imei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		myApplication = (MyShopApplication) getApplication();
		// Device identifier read from shared preferences, falling back to "1" when none was saved;
		// both requests send it as the identifier query parameter.
		imei = SharePreUtils.getString(RegisterActivity.this, "imei", "1");
		SysoUtils.syso("imei是：" + imei);
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.title_register);
		title.initTitalBar(-1, "注 册", -1);
		inintView();
	}

	private void inintView() {
		client = new AsyncHttpClient();
		// The timeout is in milliseconds, so 50000 is 50 s, and it applies only to the get-code
		// request made through this client; registration goes through RemoteDataHandler instead.
		client.setTimeout(50000);
		agreement = (TextView) findViewById(R.id.agreement);
		edt_phoneNoID = (EditText) findViewById(R.id.edt_phoneNoID);
		edt_verificationCodeID = (EditText) findViewById(R.id.edt_verificationCodeID);
		edt_passwordID = (EditText) findViewById(R.id.edt_passwordID);
		btn_getCodeID = (TextView) findViewById(R.id.btn_getCodeID);
		btn_commitID = (Button) findViewById(R.id.btn_commitID);
		btn_commitID.setOnClickListener(this);
		btn_getCodeID.setOnClickListener(this);
		agreement.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getCodeID:
			String phoneNo = edt_phoneNoID.getText().toString();
			if (TextUtils.isEmpty(phoneNo)) {
				Toast.makeText(RegisterActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				getCode(phoneNo);
			}
			break;
		case R.id.btn_commitID:
			String phoneNo2 = edt_phoneNoID.getText().toString();
			String code = edt_verificationCodeID.getText().toString().trim();
			String passWord = edt_passwordID.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNo2)) {
				Toast.makeText(RegisterActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(code)) {
				Toast.makeText(RegisterActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!code.equals(mobile_code)) {
				Toast.makeText(RegisterActivity.this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(passWord)) {
				Toast.makeText(RegisterActivity.this, "设置密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				commitRegister(phoneNo2,code,passWord);
			}
			break;
		case R.id.agreement:
			// 協議頁面
			Intent intent = new Intent(RegisterActivity.this,AgreementActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void commitRegister(final String phoneNo2, String code,final String passWord) {
		String url = "https://www.shop-app.example/mobile_new/user.php?identifier=" + imei + "&act=act_register";
		SysoUtils.syso("注册的url是：" + url.replace(passWord, "******"));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", phoneNo2);
		params.put("password", passWord);
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				// A 200 code means the request went through, and the outcome is then decided by
				// the body. Only the exact message 注册成功 counts as success; any other text leaves
				// the user on this page.
				if (data.getCode() == 200) {
					String json = data.getJson();
					SysoUtils.syso("提交注册的json是：" + json);
					try {
						JSONObject obj = new JSONObject(json);
						if (obj.getString("message").equals("注册成功")) {
							Toast.makeText(RegisterActivity.this, "恭喜你注册成功", Toast.LENGTH_LONG).show();
							String key = obj.getString("key");
							myApplication.setLoginKey(key);
							myApplication.setUserName(phoneNo2);
							SysoUtils.syso("名字：" + phoneNo2);
							// 注冊成功 发送广播并回到之前的页面
							Intent mIntent = new Intent("2");
							sendBroadcast(mIntent);
							RegisterActivity.this.finish();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// 验证码错误在
					try {
						String error = new JSONObject(json).getString("error");
						if (error != null) {
							Toast.makeText(RegisterActivity.this, error, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(data.getCode() == 201){
					String json = data.getJson();
					try {
						String error = new JSONObject(json).getString("error");
						if (error != null) {
							ToastUtil.show(RegisterActivity.this, error);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.show(RegisterActivity.this, "网路异常，请稍后再试");
				}
			}
		});
	}

	private void getCode(String phoneNo) {
		String url = "https://www.shop-app.example/mobile_new/sms.php?identifier=" + imei + "&act=send&mobile=" + phoneNo
				+ "&flag=register";
		SysoUtils.syso("获取短信验证的url是：" + url);
		RequestParams param = new RequestParams();
		param.put("mobile", phoneNo); // 电话号码
		// onFailure re-enables the get-code button so the user can try again.
		client.post(url, param, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(RegisterActivity.this, "网络正忙，请稍后重试", Toast.LENGTH_SHORT).show();
				btn_getCodeID.setEnabled(true);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response = new String(responseBody);
				SysoUtils.syso("response是：" + response);

				try {
					// If the body is not valid JSON the constructor throws, so no countdown starts
					// and no code is stored.
					JSONObject object = new JSONObject(response);
					try {
						btn_getCodeID.setEnabled(false);// 设置按钮不能被点击
						// A new Timer is created on each success. The first tick fires at once
						// with 60, then once per second, so the label reads 60 down to 1 and the
						// message with 0 arrives after about 60 s.
						timer = new Timer();
						time = 60;
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								// run executes on the Timer's background thread, so it only posts
								// the current value and decrements it; the views are touched in
								// handler on the UI thread.
								handler.sendEmptyMessage(time--);
							}
						}, 0, 1000);
						try {
							mobile_code = object.getString("mobile_code");// 返回的验证码
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						String msg = object.getString("msg");
						if(msg!=null){
							Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	private int time = 60;
	private Timer timer;

	/**
	 * Created while the activity is constructed on the UI thread, so it is bound to the main
	 * looper and handleMessage may update views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// At 0 or below, the button is enabled again, relabelled and the timer stopped;
			// positive values only show the remaining seconds.
			if (msg.what <= 0) {
				btn_getCodeID.setEnabled(true);
				btn_getCodeID.setText("重新发送");
				timer.cancel();
			} else {
				btn_getCodeID.setText(msg.what + " 秒后重新发送");
			}
		};
	};
}
