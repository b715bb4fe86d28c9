/*
 * A screen for choosing a gender from three rows. Tapping a row stores a code in flag ("1", "2" or
 * "0") and shows only that row's check icon. Leaving by the title bar's left item or the hardware
 * back key hands flag to the starting activity under the extra "sex" with result code 88. flag
 * starts at "0" whatever the layout shows at first, so a user who leaves without tapping returns
 * "0".
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.utils.SysoUtils;

public class ModifySexActivity extends Activity implements View.OnClickListener{

	private RelativeLayout rl_man,rl_woman,rl_secrecy;
	private ImageView img_man,img_womam,img_secrecy;
	/**
	 * Default code, sent back if no row is tapped; it matches the rl_secrecy case.
	 */
	private String flag = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sex_modify);
		initTitle();
		initView();
	}

	private void initView() {
		rl_man = (RelativeLayout)findViewById(R.id.rl_man);
		img_man = (ImageView)findViewById(R.id.img_man);
		
		rl_woman = (RelativeLayout)findViewById(R.id.rl_woman);
		img_womam = (ImageView)findViewById(R.id.img_womam);
		
		rl_secrecy = (RelativeLayout)findViewById(R.id.rl_secrecy);
		img_secrecy = (ImageView)findViewById(R.id.img_secrecy);
			
		rl_man.setOnClickListener(this);
		rl_woman.setOnClickListener(this);
		rl_secrecy.setOnClickListener(this);
		
	
	}
	
	private void initTitle() {
		TitleBarViewWhite title = (TitleBarViewWhite)findViewById(R.id.title_modifySex);
		title.initTitalBar(R.drawable.arrow_left, "修改性别", -1);
		TextView img_left = (TextView)findViewById(R.id.imgleft_white);
		img_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_man:
			// Each case sets flag and hides the other two icons, so at most one check icon shows
			// at a time.
			flag = "1";
			img_man.setVisibility(View.VISIBLE);
			img_womam.setVisibility(View.GONE);
			img_secrecy.setVisibility(View.GONE);
			
			break;

		case R.id.rl_woman:
			flag = "2";
			img_man.setVisibility(View.GONE);
			img_womam.setVisibility(View.VISIBLE);
			img_secrecy.setVisibility(View.GONE);
			break;
			
		case R.id.rl_secrecy:
			flag = "0";
			img_man.setVisibility(View.GONE);
			img_womam.setVisibility(View.GONE);
			img_secrecy.setVisibility(View.VISIBLE);
			break;
			
		case R.id.imgleft_white:
			back();
			break;
		default:
			break;
		}
	}

	private void back() {
		// The named class is not used for delivery: setResult sends the intent to whichever
		// activity started this one for a result.
		Intent intent = new Intent(ModifySexActivity.this, AcountSettingActivity.class);
		intent.putExtra("sex", flag);
		SysoUtils.syso("选择的性别是："+flag);
		setResult(88, intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routing the back key through back() sets the result before the default back handling
		// runs, so this exit also returns flag with code 88 instead of a cancelled result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
