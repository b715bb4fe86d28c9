/*
 * Serves as a help-menu screen. onCreate inflates the layout, then initView finds six TextViews,
 * registers this activity as their shared click listener, and sets up the white title bar, whose
 * left view closes the screen. onClick maps the clicked view's id to a target activity and starts
 * it with a new Intent.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.custom.TitleBarViewWhite;

/**
 * 常见问题
 * 
 */
public class ProblemActivitys extends Activity implements View.OnClickListener {
	private TitleBarViewWhite title;
	private TextView common_probles;
	private TextView deal_know;
	private TextView Returns_know;
	private TextView vip_centre;
	private TextView shop_entrance;
	private TextView about_we;
	/**
	 * Reused for every launch, so it only holds the Intent built by the most recent click in
	 * onClick.
	 */
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView runs, or findViewById returns null and the
		// listener setup fails.
		setContentView(R.layout.activity_problem_activitys);
		initView();
	}

	private void initView() {
		common_probles = (TextView) findViewById(R.id.common_probles);
		deal_know = (TextView) findViewById(R.id.deal_know);
		Returns_know = (TextView) findViewById(R.id.Returns_know);
		vip_centre = (TextView) findViewById(R.id.vip_centre);
		shop_entrance = (TextView) findViewById(R.id.shop_entrance);
		about_we = (TextView) findViewById(R.id.about_we);

		common_probles.setOnClickListener(this);
		deal_know.setOnClickListener(this);
		Returns_know.setOnClickListener(this);
		vip_centre.setOnClickListener(this);
		shop_entrance.setOnClickListener(this);
		about_we.setOnClickListener(this);
		
		title = (TitleBarViewWhite) findViewById(R.id.probles_title);
		title.initTitalBar(R.drawable.arrow_left, "常见问题", -1);

		TextView left = (TextView) findViewById(R.id.imgleft_white);
		// Back gets its own anonymous listener, so onClick's switch never sees this id; finish
		// returns to the previous screen on the back stack.
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// An id with no matching case is ignored, so a new menu entry needs both a listener
		// registration and a case here.
		switch (v.getId()) {
		case R.id.common_probles:
			intent = new Intent(this, CommonProbles.class);
			startActivity(intent);
			break;

		case R.id.deal_know:
			intent = new Intent(this, DealKnow.class);
			startActivity(intent);
			break;

		case R.id.Returns_know:
			intent = new Intent(this, ReturnsKnowActivity.class);
			startActivity(intent);
			break;

		case R.id.vip_centre:
			intent = new Intent(this, VipCentreActivity.class);
			startActivity(intent);
			break;

		case R.id.shop_entrance:
			intent = new Intent(this, ShopEntranceActivty.class);
			startActivity(intent);
			break;

		case R.id.about_we:
			intent = new Intent(this, AboutWeActivity.class);
			startActivity(intent);
			break;
			
		}
	}
}
