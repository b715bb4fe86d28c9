/*
 * Shows a withdrawal explanation page in a WebView under a white title bar whose left view closes
 * the activity. JavaScript, file access and built-in zoom are turned on, the progress bar follows
 * page loading, and links that are clicked load inside the same WebView.
 */
package com.teldabex.facelives.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;

public class LianBiWithdrawExplainActivity extends Activity {
	private TitleBarViewWhite title;
	WebView webview;
	ProgressBar bar;
	private String key; //登录key
	private MyShopApplication application;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem);
		application = (MyShopApplication) getApplicationContext();
		key = application.getLoginKey();
		title = (TitleBarViewWhite) findViewById(R.id.proble_title);
		//初始化标题栏
		title.initTitalBar(R.drawable.arrow_left,"提现说明",-1);
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		//左侧监听
		left.setOnClickListener(new OnClickListener() {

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
		//加载网址
		webview.loadUrl("https://www.app-server.example/mobile/txsm.php");
		webview.setWebChromeClient(new WebChromeClient(){
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				bar.setProgress(newProgress);
				// The bar is hidden at 100 and never shown again, so later navigations show no
				// progress.
				if(newProgress==100){
					bar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		webview.setWebViewClient(new WebViewClient() {  
			  
			@Override  
			public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				 // Loading the URL in this view and returning true keeps every link inside the
				 // WebView instead of handing it to another app.
				 view.loadUrl(url);    
                 return true;  
			}  
			  
		}); 
		
	}
	/**
	 * Behaves the same as the anonymous client set in onCreate: it loads each requested URL in the
	 * given view and claims it.
	 */
	private class webViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
