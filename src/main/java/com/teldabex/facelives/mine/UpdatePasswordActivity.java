/*
 * Sets a new login password. The user enters it twice, and the next button is enabled only once
 * the confirmation field holds at least six characters after trimming. A click posts the password
 * with the stored login key, the device identifier and a uid passed in by the starting Intent. An
 * exact plain-text success reply opens the login screen, and a JSON reply with an error field
 * shows that error. Replies with a code other than 200 are not reported to the user.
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
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordActivity extends Activity implements View.OnClickListener {
	private TextView btn_next;
	private EditText edt_password, edt_repassword;
	private String uid;
	MyShopApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepassword);
		initTitle();
		initView();
	}

	private void initTitle() {
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.title_updatepassword);
		title.initTitalBar(R.drawable.arrow_left, "登录密码", -1);
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		left.setOnClickListener(this);
	}

	private void initView() {
		application = (MyShopApplication) getApplication();
		// uid comes from the "uid" extra of the starting Intent and is null if the caller did not
		// supply it; it is sent as it is.
		uid = getIntent().getStringExtra("uid");
		edt_repassword = (EditText) findViewById(R.id.edt_repassword);
		edt_password = (EditText) findViewById(R.id.edt_password);
		btn_next = (TextView) findViewById(R.id.btn_next);
		// The button starts disabled so a click cannot happen before the watcher has seen valid
		// confirmation text.
		btn_next.setEnabled(false);
		btn_next.setOnClickListener(this);
		edt_repassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only the confirmation field is watched. For example, trimmed "abc12" (5 chars)
				// disables the button and restores the normal background, while "abc123" enables
				// it; edits to the first field alone do not change the state.
				if (edt_repassword.getText().toString().trim().length() >= 6) {
					btn_next.setEnabled(true);
					btn_next.setBackgroundResource(R.drawable.btn_commint_bg);
				} else {
					btn_next.setEnabled(false);
					btn_next.setBackgroundResource(R.drawable.controls_normal);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgleft_white:
			finish();
			break;
		case R.id.btn_next:
			// 下一步点击的时候提交请求
			String password = edt_password.getText().toString().trim();
			String repassword = edt_repassword.getText().toString().trim();
			// Checks run in order: empty new password, empty confirmation, then mismatch; the
			// request is sent only when all of them pass.
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(UpdatePasswordActivity.this, "新设密码不能为空",
						Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(repassword)) {
				Toast.makeText(UpdatePasswordActivity.this, "重新输入密码不能为空",
						Toast.LENGTH_LONG).show();
			} else if (!password.equals(repassword)) {
				Toast.makeText(UpdatePasswordActivity.this, "你输入的密码不一致，请重新确认输入的密码",
						Toast.LENGTH_LONG).show();
			} else {
				sendingData(password,repassword);
			}
			break;
		}
	}

	private void sendingData(String password,String repassword) {
		// Device identifier from shared preferences, or "1" if none was saved.
		final String imei = SharePreUtils.getString(UpdatePasswordActivity.this, "imei", "1");
		String url = "https://www.shop-app.example/mobile_new/user.php?act=act_edit_password&identifier=" + imei + "&key=" + application.getLoginKey();
		// The login key is masked in the log by replacing the exact &key= segment built into the
		// URL above.
		SysoUtils.syso("修改密码的url是：" + url.replace("&key=" + application.getLoginKey(), "&key=******"));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", application.getLoginKey());
		params.put("old_password", password);
		params.put("new_password", repassword);
		params.put("uid", uid);
		RemoteDataHandler.asyncLoginPostDataString(url, params, application,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						if (data.getCode() == 200) {
							String json = data.getJson();
							// Success is recognised only by this exact plain-text body; finish is
							// not called, so this activity stays on the back stack beneath the
							// login screen.
							if(json.equals("您的新密码已设置成功！")){
								Toast.makeText(UpdatePasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(UpdatePasswordActivity.this,LoginActivity.class);
								startActivity(intent);
							}
							// A plain-text body is not valid JSON, so this parse throws and is
							// caught; only a JSON body with an error field produces a toast.
							try {
								String error = new JSONObject(json).getString("error");
								if (error != null) {
									Toast.makeText(UpdatePasswordActivity.this, error,
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} 
					}
				});
	}
}
