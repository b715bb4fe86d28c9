/*
 * A screen for editing a user name, with a text field, an icon that clears it, and a title bar
 * with left and right items. The left item closes the screen without setting a result. The right
 * item trims the text and returns it to the starting activity under the extra "name" with result
 * code 99. This screen saves nothing itself; the value reaches the caller only through the
 * activity result.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.custom.TitleBarViewWhite;

public class ModifyNameActivity extends Activity implements View.OnClickListener{

	private EditText edt_name;
	private ImageView delete_name;
	private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before the init calls, because findViewById finds nothing
		// earlier and the casts and listener calls that follow would fail.
		setContentView(R.layout.activity_name_modify);
		initTitle();
		initView();
	}

	private void initView() {
		edt_name = (EditText)findViewById(R.id.edt_name);
		delete_name = (ImageView)findViewById(R.id.delete_name);
		delete_name.setOnClickListener(this);
	}
	
	private void initTitle() {
		TitleBarViewWhite title = (TitleBarViewWhite)findViewById(R.id.title_modifyname);
		title.initTitalBar(R.drawable.arrow_left, "用户名修改", "确定");
		TextView img_left = (TextView)findViewById(R.id.imgleft_white);
		img_left.setOnClickListener(this);
		TextView img_right = (TextView)findViewById(R.id.imgright_white);
		img_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgleft_white:
			// Finishing without setResult leaves the result cancelled, so the caller gets no name.
			finish();
			break;
			
		case R.id.imgright_white:
			
			back();
			
			break;

		case R.id.delete_name:
			edt_name.setText("");
			break;
			
		default:
			break;
		}
	}

	private void back() {
		Intent intent = new Intent(ModifyNameActivity.this, AcountSettingActivity.class);
		// Trimming means text that is only spaces comes back as an empty string, and that empty
		// string is still returned.
		name = edt_name.getText().toString().trim();
		intent.putExtra("name", name);
		setResult(99, intent);
		finish();
	}
	
	
	
}
