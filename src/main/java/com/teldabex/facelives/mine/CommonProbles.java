/*
 * Shows a logistics-tracking web page inside the app, under a white title bar with a back arrow
 * that closes the screen. A progress bar follows page loading and is hidden once loading reaches
 * 100. Links the page opens are loaded in the same WebView instead of leaving the app.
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

public class CommonProbles extends Activity {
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
		// The title reads "物流查询" and there is no right-hand icon, given as -1.
		title.initTitalBar(R.drawable.arrow_left, "物流查询", -1);
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Both views come from the activity_problem layout, which DealKnow uses as well.
		webview = (WebView) findViewById(R.id.webview_i);
		bar = (ProgressBar) findViewById(R.id.proble_bar);

		WebSettings webSettings = webview.getSettings();

		// JavaScript is turned on so the page's scripts run in the embedded view.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		// 访问指定网址
		webview.loadUrl("https://m.ickd.cn/ ");

		// The bar takes each progress value from 0 to 100 and disappears at 100. It is never shown
		// again, so later link loads run without it.
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				bar.setProgress(newProgress);
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);

			}
		});
		// Returning true after loading the URL here keeps navigation inside this WebView.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url); // 根据传入的参数再去加载新的网页
				return true;
			}
		});
	}

	private class webViewClient extends WebViewClient {

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url); // 根据传入的参数再去加载新的网页
			return true;
		}

	}

}
