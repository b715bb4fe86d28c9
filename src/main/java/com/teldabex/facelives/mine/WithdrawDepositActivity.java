/*
 * Shows a withdrawal screen with the balance passed in the "pay_points" intent extra, an amount
 * field, a type selector and a commit button. The title bar has a back control and a right-hand
 * text action, and click handling is shared through the activity's onClick. showPopWindow builds a
 * full-width bottom popup that slides up over the layout, anchored to a view in the activity's
 * layout.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.custom.TitleBarViewWhite;

public class WithdrawDepositActivity extends Activity implements View.OnClickListener {

	private TextView lianbiNums, withdrawTypeID;
	private EditText moneyID;
	private Button commitID;
	private PopupWindow pop;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		initTitle();
		initView();
	}

	private void initView() {
		String pay_points = getIntent().getStringExtra("pay_points");
		lianbiNums = (TextView) findViewById(R.id.lianbiNums);
		// If the extra is absent, getStringExtra returns null and the label reads "null元".
		lianbiNums.setText(pay_points+"元");
		withdrawTypeID = (TextView) findViewById(R.id.withdrawTypeID);
		moneyID = (EditText) findViewById(R.id.moneyID);
		commitID = (Button) findViewById(R.id.commitID);
		withdrawTypeID.setOnClickListener(this);
		commitID.setOnClickListener(this);
	}

	private void initTitle() {
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.title_withdraw);
		title.initTitalBar(R.drawable.arrow_left, "脸币提现", "限额说明");
		
		TextView txt = (TextView) findViewById(R.id.imgleft_white);
		txt.setOnClickListener(this);
		TextView txtright = (TextView) findViewById(R.id.imgright_white);
		txtright.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back control in the title bar closes the screen.
		switch (v.getId()) {
		case R.id.imgleft_white:
			finish();
			break;
		}
	}

	/**
	 * 充值类型的窗口
	 */
	private void showPopWindow() {
		// The popup's content is inflated without a parent, and its size is set by the PopupWindow
		// constructor rather than by layout params.
		View view = LayoutInflater.from(this).inflate(R.layout.pop_select_paytype, null);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width comes from the display metrics, so the popup spans the full screen width in
		// pixels. Its height wraps its content.
		int screenWidth = dm.widthPixels;
		// Passing true makes the popup focusable, so it takes key and touch focus while shown.
		pop = new PopupWindow(view, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setContentView(view);
		pop.setTouchable(true);

		ImageView cancel = (ImageView) view.findViewById(R.id.cancel);
		TextView zhifubaoPayID = (TextView) view.findViewById(R.id.zhifubaoPayID);
		// The cancel icon and the payment option route their clicks to this activity's onClick.
		cancel.setOnClickListener(this);
		zhifubaoPayID.setOnClickListener(this);
		pop.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch pass through to the popup's normal handling.
				return false;
			}
		});
		// 设置弹出窗体的背景
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 设置弹出窗体动画效果
		pop.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Gravity BOTTOM with CENTER_HORIZONTAL and zero offsets places the popup at the bottom
		// edge of the window. The anchor view only supplies the window token.
		pop.showAtLocation(findViewById(R.id.rechargeTypeID), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
