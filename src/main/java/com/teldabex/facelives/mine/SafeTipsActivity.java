/*
 * Shows the safety tips screen. onCreate inflates the layout, sets up the white title bar with a
 * left arrow, closes the screen when the left title view is tapped, and passes taps on the call
 * view to CallCustomerServices.callServices with this activity as the context.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.common.CallCustomerServices;
import com.teldabex.facelives.custom.TitleBarViewWhite;

/**
 * 安全小提示
 */
public class SafeTipsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safetips);
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.title_safeTips);
		title.initTitalBar(R.drawable.arrow_left, "安全Tips", -1);
		// findViewById searches the whole inflated content view, so this id must exist in
		// activity_safetips or the result is null and setOnClickListener throws.
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SafeTipsActivity.this.finish();
			}
		});
		TextView call = (TextView) findViewById(R.id.call);
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CallCustomerServices.callServices(SafeTipsActivity.this);
			}
		});
	}
}
