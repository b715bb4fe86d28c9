/*
 * Account settings screen that lists name, sex, delivery address and account safety. onClick
 * starts the editing screens for a result with request codes 99, 88 and 100, and onActivityResult
 * updates the matching text from the returned extras. The safety screen is started without a
 * result. The nickname is first filled from the launching intent's "nickname" extra.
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

/**
 * 账户设置：用户名、性别、收货地址、账户安全
 */
public class AcountSettingActivity extends Activity implements View.OnClickListener {
	private RelativeLayout rl_nickname, rl_Sex, rl_address, rl_accountSafe;
	private TextView tv_nickname, tv_sex, tv_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountsetting);
		initTitle();
		initView();
	}

	private void initTitle() {
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.title_accountsetting);
		title.initTitalBar(R.drawable.arrow_left, "账户设置", -1);
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		left.setOnClickListener(this);
	}

	private void initView() {
		rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		rl_Sex = (RelativeLayout) findViewById(R.id.rl_Sex);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		tv_address = (TextView) findViewById(R.id.tv_address);
		rl_accountSafe = (RelativeLayout) findViewById(R.id.rl_accountSafe);
		tv_nickname.setText(getIntent().getStringExtra("nickname"));
		rl_nickname.setOnClickListener(this);
		rl_Sex.setOnClickListener(this);
		rl_address.setOnClickListener(this);
		rl_accountSafe.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.imgleft_white:
			finish();
			break;
		case R.id.rl_nickname:
			intent = new Intent(AcountSettingActivity.this, ModifyNameActivity.class);
			startActivityForResult(intent, 99);
			break;
		case R.id.rl_Sex:
			intent = new Intent(AcountSettingActivity.this, ModifySexActivity.class);
			startActivityForResult(intent, 88);
			break;
		case R.id.rl_address:
			intent = new Intent(AcountSettingActivity.this, AddressManageActivity.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.rl_accountSafe:
			intent = new Intent(AcountSettingActivity.this, AcountSafeActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode, so each child screen must set its result code
		// to 99, 88 or 100; any other code, such as a cancel, changes nothing.
		switch (resultCode) {
		case 99:
			tv_nickname.setText(data.getStringExtra("name"));
			break;
		case 88:
			String sex = data.getStringExtra("sex");
			// "1" shows male, "2" shows female, and anything else, including a missing extra,
			// shows private.
			if ("1".equals(sex)) {
				tv_sex.setText("男");
			} else if ("2".equals(sex)) {
				tv_sex.setText("女");
			} else {
				tv_sex.setText("保密");
			}
			break;
		case 100:
			// Shows the address text returned from AddressManageActivity under the "address"
			// extra.
			tv_address.setText(data.getStringExtra("address"));
			break;
		}
	}
}
