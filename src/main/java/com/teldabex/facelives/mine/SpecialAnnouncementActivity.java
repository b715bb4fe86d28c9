/*
 * Shows the special announcement page. onCreate inflates the layout and calls initViewID, which
 * titles the white bar and registers this activity as the click listener for the left title view.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.custom.TitleBarViewWhite;

/**
 * 特别声明页面
 */
public class SpecialAnnouncementActivity extends Activity implements
		View.OnClickListener {
	private TitleBarViewWhite specialannouncement_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_announcement);
		initViewID();
	}

	private void initViewID() {
		specialannouncement_title = (TitleBarViewWhite) findViewById(R.id.specialannouncement_title);
		specialannouncement_title.initTitalBar(R.drawable.arrow_left, "特别声明", -1);
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The switch dispatches on the view id, so only the back view acts, and clicks from any
		// other view have no effect.
		switch (v.getId()) {
		case R.id.imgleft_white:
			// 返回上一页
			finish();
			break;

		}
	}

}
