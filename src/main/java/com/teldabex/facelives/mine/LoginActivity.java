package com.teldabex.facelives.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.facelives.R;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;
import com.teldabex.facelives.utils.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面：手机号+密码登录，微信登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	// appid
	private static final String APP_ID = "YOUR_WX_APP_ID";
	private EditText login_name, login_password;
	private Button login_commit;
	private TextView mobile_register;
	private LinearLayout weixinLogin;
	private ImageView imgWeixin;
	private MyShopApplication myApplication;
	private String imei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		myApplication = (MyShopApplication) getApplication();
		// "1" stands in when no "imei" has been stored.
		imei = SharePreUtils.getString(LoginActivity.this, "imei", "1");
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.title_login);
		title.initTitalBar(R.drawable.arrow_left, "登 录", -1);
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		left.setOnClickListener(this);
		initView();
	}

	private void initView() {
		login_name = (EditText) findViewById(R.id.login_name);
		login_password = (EditText) findViewById(R.id.login_password);
		login_commit = (Button) findViewById(R.id.login_commit);
		mobile_register = (TextView) findViewById(R.id.mobile_register);
		weixinLogin = (LinearLayout) findViewById(R.id.weixinLogin);
		imgWeixin = (ImageView) findViewById(R.id.imgWeixin);
		login_commit.setOnClickListener(this);
		mobile_register.setOnClickListener(this);
		weixinLogin.setOnClickListener(this);
		imgWeixin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgleft_white:
			finish();
			break;
		case R.id.login_commit:
			String mobile = login_name.getText().toString().trim();
			String password = login_password.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				Toast.makeText(LoginActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(password)) {
				Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				commitLogin(mobile, password);
			}
			break;
		case R.id.mobile_register:
			Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.weixinLogin:
		case R.id.imgWeixin:
			weixinLogin();
			break;
		}
	}

	/** 微信授权登录，结果由WXEntryActivity处理 */
	private void weixinLogin() {
		IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// The app id is registered with the WeChat client before the request is sent.
		api.registerApp(APP_ID);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// The state travels with the request and comes back in the auth response, so its handler
		// can recognise this login.
		req.state = "facelives_login";
		api.sendReq(req);
	}

	private void commitLogin(final String mobile, String password) {
		String url = "https://www.shop-app.example/mobile_new/user.php?identifier=" + imei + "&act=act_login";
		SysoUtils.syso("登录的url是：" + url.replace(password, "******"));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("password", password);
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json = data.getJson();
					SysoUtils.syso("登录的json是：" + json);
					try {
						JSONObject obj = new JSONObject(json);
						// Only this exact message counts as success. A 200 with any other message
						// leaves the screen open without a toast.
						if (obj.getString("message").equals("登录成功")) {
							Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
							// The key and user name are stored before the broadcast, so receivers
							// already see the new login.
							myApplication.setLoginKey(obj.getString("key"));
							myApplication.setUserName(mobile);
							// 登录成功 发送广播并回到之前的页面
							Intent mIntent = new Intent("2");
							sendBroadcast(mIntent);
							LoginActivity.this.finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (data.getCode() == 201) {
					try {
						String error = new JSONObject(data.getJson()).getString("error");
						if (error != null) {
							ToastUtil.show(LoginActivity.this, error);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Codes other than 200 and 201 all get the same network message.
					ToastUtil.show(LoginActivity.this, "网路异常，请稍后再试");
				}
			}
		});
	}
}
