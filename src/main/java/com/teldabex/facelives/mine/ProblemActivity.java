/*
 * Shows a server help-article page inside a WebView, with JavaScript and file access on and
 * built-in zoom. The Chrome client drives the progress bar and hides it once loading reaches 100.
 * The view client keeps every followed link inside the same WebView. The back key closes the
 * screen only when pressed twice within three seconds.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.facelives.R;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;

public class ProblemActivity extends Activity {
	private TitleBarViewWhite title;
	WebView webview;
	ProgressBar bar;
	private String key;
	private MyShopApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem);
		application = (MyShopApplication) getApplicationContext();
		key  = application.getLoginKey();
		
		title = (TitleBarViewWhite) findViewById(R.id.proble_title);
		title.initTitalBar(R.drawable.arrow_left, "常见问题", -1);

		TextView left = (TextView) findViewById(R.id.imgleft_white);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		webview = (WebView) findViewById(R.id.webview_i);
		bar = (ProgressBar) findViewById(R.id.proble_bar);

		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);

		webview.loadUrl("https://www.shop-app.example/mobile/article_cat.php?id=3");
		webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100; the bar is hidden only at exactly 100 and nothing
				// here shows it again for later page loads.
				bar.setProgress(newProgress);
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Time of the last back press in milliseconds; it starts at 0, so the first press always only
	 * shows the toast.
	 */
	long time;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack = true;
		// Back never steps through WebView history: a second press within 3000 ms of the previous
		// one finishes the activity, otherwise the press time is recorded; either way true is
		// returned, so the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - time < 3000) {
				finish();
			} else {
				Toast.makeText(ProblemActivity.this, "再次按返回键将退出程序", Toast.LENGTH_LONG).show();
				time = System.currentTimeMillis();
			}
		} else {
			isBack = super.onKeyDown(keyCode, event);
		}

		return isBack;

	}
}
