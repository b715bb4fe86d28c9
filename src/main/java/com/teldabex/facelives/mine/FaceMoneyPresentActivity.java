/*
 * Lets the user give part of their own balance, passed in as the "pay_points" intent extra, to a
 * friend identified by phone number. The amount field is filtered as it is typed, and the commit
 * button checks for empty fields and for an amount above the balance before opening a bottom popup
 * that asks for the payment password. The popup's confirm button reads the "paypwd" preference,
 * then either opens PayPasswordActivity or posts the phone, amount and password through
 * RemoteDataHandler. The popup is held in popPWD and shared with onClick, so its cancel and
 * forget-password clicks depend on showPWDPopupWindow having run first.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.facelives.R;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceMoneyPresentActivity extends Activity implements OnClickListener{
	private EditText telID;
	private EditText moneyID;
	private TextView lianbiNumsID;
	private TextView commitID;
	private MyShopApplication application;
	private PopupWindow popPWD;
	String key;
	String imei;
	/**
	 * Kept as the raw intent string and parsed with Double.parseDouble at each balance check.
	 */
	private String pay_points; //自己可以赠送的脸币数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facemoney_present);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initTitle();
		initView();
	}
	
	private void initView() {
		// key and imei are read once here and later go into the request URL in commitData; imei
		// falls back to "1" when nothing is stored.
		application = (MyShopApplication) getApplicationContext();
		key = application.getLoginKey();
		imei = SharePreUtils.getString(this, "imei", "1");
		pay_points = getIntent().getStringExtra("pay_points");
		telID = (EditText) findViewById(R.id.telID);
		moneyID = (EditText) findViewById(R.id.moneyID);
		lianbiNumsID = (TextView) findViewById(R.id.lianbiNumsID);
		commitID = (TextView) findViewById(R.id.commitID);
		lianbiNumsID.setText(pay_points);
		commitID.setOnClickListener(this);
		moneyID.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 小数点后最多保留的位数
				int digits = 2;

				// Cuts extra decimals, for example "12.345": the dot is at 2 and 6 - 1 - 2 = 3 >
				// 2, so the text is cut to index 2 + 2 + 1 = 5, giving "12.34"; setText fires this
				// watcher again, which then passes unchanged.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > digits) {
						s = s.toString().subSequence(
								0,
								s.toString().indexOf(".") + digits + 1);
						moneyID.setText(s);
						moneyID.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." with the cursor after the dot; substring(0) is the whole
				// trimmed text.
				if (s.toString().trim().substring(0).equals(".")) {

					s = "0" + s;
					moneyID.setText(s);
					moneyID.setSelection(2);
				}

				// A leading zero followed by anything but a dot, such as "05", is cut back to "0",
				// so only "0" or "0.x" may start with zero.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {

						moneyID.setText(s.subSequence(0, 1));
						moneyID.setSelection(1);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	private void initTitle() {
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.titie_present);
		title.initTitalBar(R.drawable.arrow_left, "脸币赠送", -1);
		// The back view sits in the activity layout, and its clicks reach onClick, which finishes
		// the screen.
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One handler serves the commit button, the title bar back view and the popup's cancel and
		// forget-password views; the popup ids can only arrive after popPWD has been set.
		switch (v.getId()) {
		case R.id.commitID:
			String telNo = telID.getText().toString().trim();
			String moneys = moneyID.getText().toString().trim();
			if(TextUtils.isEmpty(telNo)){
				Toast.makeText(FaceMoneyPresentActivity.this, "好友的手机号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(moneys)){
				Toast.makeText(FaceMoneyPresentActivity.this, "赠送脸币不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// Example: balance "10" and amount "12.5" gives 12.5 > 10, so a toast shows and no
			// popup opens; an amount equal to the balance passes.
			double money = Double.parseDouble(moneys);
			double point = Double.parseDouble(pay_points);
			if(money > point){
				Toast.makeText(FaceMoneyPresentActivity.this, "赠送脸币不能大于自己脸币的数量", Toast.LENGTH_SHORT).show();
				return;
			}
			showPWDPopupWindow();
			break;
		case R.id.imgleft_white:
			finish();
			break;
		case R.id.cancel:  //弹出窗口的退出
			popPWD.dismiss();
			break;
		case R.id.forgetPayPWD:  
			popPWD.dismiss();
			Intent intent = new Intent(FaceMoneyPresentActivity.this,PayPasswordActivity.class);
			SharePreUtils.saveBoolean(this,"is_faceMoneyPresent",true);//赠送脸币跳到支付密码界面
			startActivity(intent);
			break;
		}
		
	}
	
	/**
	 * 弹出输密码的弹出窗口
	 */
	private void showPWDPopupWindow() {
		// The view is inflated with a null parent, so its size comes from the PopupWindow
		// constructor, which uses the full screen width and wraps the height; the constructor's
		// true flag makes the popup focusable so the password field can take input.
		View view = LayoutInflater.from(this).inflate(
				R.layout.pop_input_paypwd, null);
		// 获取屏幕对象
		DisplayMetrics dm = new DisplayMetrics(); // 获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels; // 屏幕宽度
		// 创建PopupWindow对象
		popPWD = new PopupWindow(view, width,
				LayoutParams.WRAP_CONTENT, true);
		popPWD.setContentView(view);
		// 设置PopupWindow可触摸
		popPWD.setTouchable(true);
		// popWindow设置焦点，响应点击事件
		popPWD.setFocusable(true);
		// Touches outside do not close the popup; it closes only through cancel, forget-password
		// or the confirm paths.
		popPWD.setOutsideTouchable(false);
		// Resizing for the soft keyboard keeps the password field visible while typing.
		popPWD.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		ImageView cancel = (ImageView) view.findViewById(R.id.cancel);
		final EditText payPWDID = (EditText) view.findViewById(R.id.payPWDID);
		TextView forgetPayPWD = (TextView) view.findViewById(R.id.forgetPayPWD);
		TextView pwdCommitID = (TextView) view.findViewById(R.id.pwdCommitID);
		cancel.setOnClickListener(this);
		forgetPayPWD.setOnClickListener(this);
		pwdCommitID.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String password = payPWDID.getText().toString().trim();
				// A stored "0", also the default, is treated as no password set and sends the user
				// to PayPasswordActivity; only "1" goes on to submit, and any other value does
				// nothing.
				String paypwd = SharePreUtils.getString(FaceMoneyPresentActivity.this, "paypwd", "0");
				if(paypwd.equals("0")){
					Toast.makeText(FaceMoneyPresentActivity.this, "请设置支付密码", Toast.LENGTH_SHORT).show();
					popPWD.dismiss();
					Intent intent = new Intent(FaceMoneyPresentActivity.this,PayPasswordActivity.class);
					startActivity(intent);
				}else if(paypwd.equals("1")){
					String nums = moneyID.getText().toString().trim();
					// The amount is checked against the balance once more before sending; equal
					// values pass.
					double zsnum = Double.parseDouble(pay_points);
					double znums = Double.parseDouble(nums);
					if(zsnum<znums){
							Toast.makeText(FaceMoneyPresentActivity.this, "赠送脸币不能大于可赠送脸币", Toast.LENGTH_SHORT).show();
					}else{
						String telNo = telID.getText().toString().trim();
						String moneys = moneyID.getText().toString().trim();
						// The popup is closed before the asynchronous request starts, so it is not
						// left open while the request runs.
						popPWD.dismiss();
						commitData(telNo,moneys,password);
					}
					
				}
				
			}
		});
		// Returning false lets every touch go on to the popup's own views as usual.
		popPWD.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popPWD.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 设置动画
		popPWD.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 设置PopupWindow显示的位置
		popPWD.showAtLocation(findViewById(R.id.commitID), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	
	/**
	 * 脸币赠送操作
	 * @param telNo 好友手机号
	 * @param moneys 赠送的脸币数
	 * @param pwd 支付密码
	 */
	private void commitData(String telNo, String moneys,String pwd) {
		// key and imei travel in the URL query, while key is sent again in the POST body together
		// with paypwd, donor_mobile and points.
		String url = "https://www.app-server.example/mobile_new/distribute.php?act=zengsong"+"&key="+key+"&identifier="+imei;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key",key);
		params.put("paypwd",pwd);
		params.put("donor_mobile",telNo);
		params.put("points",moneys);
		SysoUtils.syso("转赠脸币的url是："+url.replace("&paypwd="+pwd, "&paypwd=***"));
		RemoteDataHandler.asyncLoginPostDataString(url, params,application,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						// A 200 reply counts as success only when the body is exactly "1"; other
						// 200 bodies and codes other than 200 and 201 show nothing.
						if(data.getCode()==200){
							String json = data.getJson();
							SysoUtils.syso("转赠脸币的json是："+json);
							if(json.equals("1")){
								Toast.makeText(FaceMoneyPresentActivity.this, "赠送成功", Toast.LENGTH_SHORT).show();
								finish();
							}
						}else if(data.getCode()==201){
							SysoUtils.syso("11111111111111");
							String json = data.getJson();
							SysoUtils.syso("111111111111112");
							SysoUtils.syso("转赠脸币的json是："+json);
							try {
								JSONObject object = new JSONObject(json);
								String error = object.getString("error");
								if(error!=null){
									Toast.makeText(FaceMoneyPresentActivity.this, error, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
		
	}

}
