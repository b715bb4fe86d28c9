/*
 * Lets a logged-in user confirm identity by SMS before changing the pay password. The stored login
 * name is shown masked, and a tap on the get-code button posts it with the stored imei to the SMS
 * endpoint. The reply's mobile_code is kept in a field, and a Timer ticks once a second into the
 * main-thread handler, which updates the countdown text and re-enables the button at zero. The
 * next button opens UpdatePayPasswordActivity only when the typed code equals the kept
 * mobile_code, so getCode must succeed first.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.teldabex.facelives.R;
import com.teldabex.facelives.common.CallCustomerServices;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付密码--短信验证
 * 
 */
public class PayPasswordActivity extends Activity implements View.OnClickListener {
	
	private int flag = 1;
	
	private LinearLayout ll_state_1;
	private LinearLayout ll_state_2;
	
	private EditText edt_codeID;
	private TextView state_1;
	private TextView state_2;
	private TextView btn_next;
	
	
	//动态获取的验证码
	private String mobile_code;
	
	private TextView btntv_getcode;
	private TextView countdown;
	/**
	 * One timer per code request; the previous one is cancelled before a new one is made, so two
	 * countdowns never post to the handler at once.
	 */
	private Timer timer;
	/**
	 * Seconds left; reset to 60 per request and decremented by the timer thread after each post,
	 * so the handler sees 60, 59, and so on down to 0.
	 */
	private int time=60;
	TextView login_phoneNo;
	private String name;
	private String imei;
	private TextView call_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_password);
		getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		//SharePreUtils中获取imei
		imei = SharePreUtils.getString(this, "imei", "1");
		
		initView();
		
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread so it no longer posts countdown messages once the activity is
		// destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}
	/**
	 * Created on the main thread, so messages sent from the timer thread are handled on the UI
	 * thread, where views may be touched; msg.what carries the seconds left.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 倒计时结束
			if (msg.what <= 0) {
				// At zero the button becomes tappable again and the timer is stopped, so no
				// negative counts follow.
				btntv_getcode.setEnabled(true);
				btntv_getcode.setBackgroundResource(R.drawable.rounded_control_orange);
				countdown.setVisibility(View.GONE);
				timer.cancel();
			} else {
				countdown.setText("短信已经发送到您的手机，如在 "+msg.what
						+" 秒之内还没有收到短信验证码，请重新获取验证码");
			}
		};
	};
	
	private void initView() {
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.title_paypassword);
		title.initTitalBar(R.drawable.arrow_left, "支付密码", -1);
		
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		left.setOnClickListener(this);
		
		login_phoneNo = (TextView) findViewById(R.id.login_phoneNo);
		name = SharePreUtils.getString(PayPasswordActivity.this,
				"loginName", "");
		// Masks the middle of the stored login: for 12345678901, characters 0-2 give 123 and
		// characters 7 onward give 8901, shown as 123****8901.
		if (!TextUtils.isEmpty(name)) {
			CharSequence start = name.subSequence(0, 3);
			CharSequence end = name.subSequence(7, name.length());
			String nameAfter = start + "****" + end;
			login_phoneNo.setText(nameAfter);
		}
		
		// 获取验证码
		btntv_getcode = (TextView) findViewById(R.id.btntv_getcode);

		edt_codeID = (EditText)findViewById(R.id.edt_codeID);
		btn_next = (TextView)findViewById(R.id.btn_next);
		
		
		state_1 = (TextView)findViewById(R.id.state_1);
		ll_state_1 = (LinearLayout) findViewById(R.id.ll_state_1);
		ll_state_2 = (LinearLayout) findViewById(R.id.ll_state_2);
		state_2 = (TextView)findViewById(R.id.state_2);
		
		countdown = (TextView) findViewById(R.id.countdown);
		call_tv = (TextView) findViewById(R.id.call_tv);
		
		btntv_getcode.setOnClickListener(this);
	
		ll_state_1.setOnClickListener(this);
		ll_state_2.setOnClickListener(this);
		
		call_tv.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btntv_getcode:
			// Checks the masked text on screen, but the request below sends the unmasked name
			// field.
			String phoneNo = login_phoneNo.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNo)) {
				Toast.makeText(PayPasswordActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			getCode(name);
			break;
			
		case R.id.call_tv:
			CallCustomerServices.callServices(PayPasswordActivity.this);
			break;
			
		case R.id.btn_next:
			String code = edt_codeID.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(PayPasswordActivity.this, "输入验证码不能为空", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// mobile_code is null until a code has been fetched; equals then returns false, so any
			// input is reported as incorrect.
			if (!code.equals(mobile_code)) {
				Toast.makeText(PayPasswordActivity.this, "输入验证码不正确", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			Intent intent = new Intent(PayPasswordActivity.this,UpdatePayPasswordActivity.class);
			startActivity(intent);
			break;
			
		case R.id.imgleft_white:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取验证码
	 * @param name 手机号
	 */
	private void getCode(String name) {
		// The mobile number travels both in the query string and as a POST field, together with
		// the stored imei as identifier.
		String url = "https://www.shop-app.example/mobile_new/sms.php?identifier=" 
		+ imei + "&act=send&mobile=" + name +"&flag=paypwd";
		
		SysoUtils.syso("url是：" + url);
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		// Timeout in milliseconds, that is 50 seconds.
		asyncHttpClient.setTimeout(50000);
		RequestParams params = new RequestParams();
		params.put("mobile", name);
		asyncHttpClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Restores the button and hides the countdown so the user can request again.
				Toast.makeText(PayPasswordActivity.this, "网络正忙，请稍后重试", Toast.LENGTH_SHORT).show();
				btntv_getcode.setEnabled(true);
				btntv_getcode.setBackgroundResource(R.drawable.rounded_control_orange);
				countdown.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response = new String(responseBody);
				SysoUtils.syso("response是：" + response);
				JSONObject object;
				try {
					object = new JSONObject(response);
					// mobile_code and msg are read in separate try blocks, so a reply lacking one
					// still processes the other; if mobile_code is missing, getString throws
					// before the countdown starts and the button stays enabled.
					try {
						mobile_code = object.getString("mobile_code");
						//获取验证码倒计时
						btntv_getcode.setEnabled(false);
						btntv_getcode
								.setBackgroundResource(R.drawable.rounded_control_grey);
						countdown.setVisibility(View.VISIBLE);

						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer();
						time = 60;
						// Delay 0 and period 1000 ms: the first tick posts 60 at once and the
						// count reaches 0 after 60 seconds, 61 messages in all.
						timer.schedule(new TimerTask() {
							public void run() {
								handler.sendEmptyMessage(time--);
							}
						}, 0, 1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						String msg = object.getString("msg");
						Toast.makeText(PayPasswordActivity.this,msg, Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});

	}
	
}
