/*
 * Shows a fixed returns-policy article in a WebView with JavaScript and file access enabled, a
 * progress bar that fills while the page loads, and a back arrow that closes the activity. Links
 * tapped inside the page are loaded in the same WebView rather than handed to another app.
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

/**
 * 退换货必知
 */
public class ReturnsKnowActivity extends Activity {
	WebView webview;
	ProgressBar bar;
	private TitleBarViewWhite title;
	private MyShopApplication application;
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem);
		application = (MyShopApplication) getApplicationContext();
		key = application.getLoginKey();
		title = (TitleBarViewWhite) findViewById(R.id.proble_title);
		title.initTitalBar(R.drawable.arrow_left, "退换货须知", -1);
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		// The left view of the title bar acts as back and only finishes this activity.
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReturnsKnowActivity.this.finish();
			}
		});
		webview = (WebView) findViewById(R.id.webview_i);
		bar = (ProgressBar) findViewById(R.id.proble_bar);
		// 和js交互
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
		webSettings.setAllowFileAccess(true); // 允许访问文件
		webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
		// 如果不设置WebViewClient，请求会跳转系统浏览器
		webview.loadUrl("https://www.shop-app.example/mobile/article.php?id=79");
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar follows each progress report and is hidden once it reaches 100; nothing
				// makes it visible again for later navigations.
				bar.setProgress(newProgress);
				// 加载完毕，去掉進度條
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every navigation inside this
				// WebView.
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
