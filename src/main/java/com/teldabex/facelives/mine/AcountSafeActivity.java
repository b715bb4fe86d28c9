/*
 * Account safety menu that links to the login password change, pay password setup and safety tips.
 * onResume reads the stored pay-password flag each time the screen comes to the front, so the
 * status line updates after the pay-password screen closes.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.utils.SharePreUtils;

/**
 * 账户安全：登录密码、支付密码、安全Tips
 */
public class AcountSafeActivity extends Activity implements View.OnClickListener {
	private RelativeLayout rl_passwordPower, rl_passwordPay;
	private TextView tv_passwordPay, safeTips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acountsafe);
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.title_acountSafe);
		title.initTitalBar(R.drawable.arrow_left, "账户安全", -1);
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		left.setOnClickListener(this);
		rl_passwordPower = (RelativeLayout) findViewById(R.id.rl_passwordPower);
		rl_passwordPay = (RelativeLayout) findViewById(R.id.rl_passwordPay);
		tv_passwordPay = (TextView) findViewById(R.id.tv_passwordPay);
		safeTips = (TextView) findViewById(R.id.safeTips);
		rl_passwordPower.setOnClickListener(this);
		rl_passwordPay.setOnClickListener(this);
		safeTips.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 支付密码是否已设置
		String paypwd = SharePreUtils.getString(this, "paypwd", "0");
		tv_passwordPay.setText(paypwd.equals("1") ? "已设置" : "未设置");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.imgleft_white:
			finish();
			break;
		case R.id.rl_passwordPower:
			intent = new Intent(AcountSafeActivity.this, UpdatePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_passwordPay:
			// 设置完支付密码后回到账户安全
			SharePreUtils.saveBoolean(this, "is_acountSafe", true);
			intent = new Intent(AcountSafeActivity.this, PayPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.safeTips:
			intent = new Intent(AcountSafeActivity.this, SafeTipsActivity.class);
			startActivity(intent);
			break;
		}
	}
}
