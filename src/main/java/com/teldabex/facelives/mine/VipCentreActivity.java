/*
 * Shows a fixed member-centre web page inside a WebView with a back control in the title bar. A
 * progress bar tracks loading and disappears once the page finishes. Links that are tapped load in
 * the same WebView rather than leaving the screen.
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

public class VipCentreActivity extends Activity {
	private TitleBarViewWhite title;
	ProgressBar bar;
	WebView webview;
	private MyShopApplication application;
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem);
		application = (MyShopApplication) getApplicationContext();
		// The login key is read when the screen is created.
		key = application.getLoginKey();
		title = (TitleBarViewWhite) this.findViewById(R.id.proble_title);
		title.initTitalBar(R.drawable.arrow_left, "会员中心", -1);
		TextView appimg = (TextView) this.findViewById(R.id.imgleft_white);
		appimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webview = (WebView) findViewById(R.id.webview_i);
		bar = (ProgressBar) findViewById(R.id.proble_bar);
		WebSettings webSettings = webview.getSettings();
		// JavaScript and file access are enabled and the built-in zoom controls are turned on
		// before the page loads.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true); // 设置允许访问文件数据
		webSettings.setBuiltInZoomControls(true);
		webview.loadUrl("https://www.shop.example/mobile/article.php?id=68");
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				bar.setProgress(newProgress);
				// The bar is hidden at 100, the value WebChromeClient reports when loading is
				// complete.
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

	/**
	 * 自定义webviewclient
	 */
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
