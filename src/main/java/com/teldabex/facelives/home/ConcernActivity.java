/*
 * Screen behind the home follow entry, with a back button that finishes it and a button that opens
 * AttentionActivity with the followed goods list.
 */
package com.teldabex.facelives.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldabex.facelives.R;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.mine.AttentionActivity;

/**
 * 首页“关注”入口（需登录）：进入关注的商品列表
 */
public class ConcernActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.concern_home);
		TitleBarViewWhite bar = (TitleBarViewWhite) findViewById(R.id.concern_title);
		bar.initTitalBar(R.drawable.arrow_left, "关注", -1);
		findViewById(R.id.imgleft_white).setOnClickListener(this);
		findViewById(R.id.jiesuan).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgleft_white:
			finish();
			break;
		// Does not finish this screen, so pressing back on the list returns here.
		case R.id.jiesuan:
			startActivity(new Intent(this, AttentionActivity.class));
			break;
		default:
			break;
		}
	}
}
