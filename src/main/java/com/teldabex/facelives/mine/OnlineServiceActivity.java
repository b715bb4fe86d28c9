/*
 * Shows an online customer service page in a WebView under a white title bar whose back arrow
 * closes the activity. JavaScript, file access and built-in zoom are enabled before the page is
 * loaded. A WebChromeClient drives the progress bar, and a WebViewClient keeps followed links
 * inside the same view.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;

public class OnlineServiceActivity extends Activity {
	WebView webview;
	ProgressBar bar;
	private TitleBarViewWhite title;
	private MyShopApplication application;
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the problem page layout, so the title, web view and progress bar ids below come
		// from it.
		setContentView(R.layout.activity_problem);

		// 获取上下文
		application = (MyShopApplication) getApplicationContext();
			// 获得key值
			key = application.getLoginKey();

		title = (TitleBarViewWhite) findViewById(R.id.proble_title);
		title.initTitalBar(R.drawable.arrow_left, "在线客服", -1);
		TextView imgleft_white = (TextView) findViewById(R.id.imgleft_white);
		imgleft_white.setOnClickListener(new View.OnClickListener() {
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
		String url = "https://cs.ecqun.com/mobile/rand?id=YOUR_ECQUN_ID";
		webview.loadUrl(url);

		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				bar.setProgress(newProgress);
				// At 100 the bar is set to GONE. Nothing here makes it visible again, so later
				// page loads in this view show no progress.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true keeps every followed link inside this
				// WebView rather than handing it to another app.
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
}
