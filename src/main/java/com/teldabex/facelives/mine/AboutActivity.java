/*
 * Sets up a titled screen with a back button and shows the installed app's version name after a
 * "V".
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.custom.TitleBarViewWhite;

/**
 * 关于：显示当前版本号
 */
public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.about_title);
		title.initTitalBar(R.drawable.arrow_left, "关于", -1);
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView appVisionID = (TextView) findViewById(R.id.appVisionID);
		try {
			// Read from the PackageManager for this package; if the lookup fails, the text view
			// keeps its layout text.
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			appVisionID.setText("版本号：V" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
