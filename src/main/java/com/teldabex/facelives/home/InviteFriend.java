/*
 * Shows a share-registration web page inside a WebView under a white title bar, with a linear
 * progress bar that hides once loading completes. onCreate sets up the views, turns on JavaScript,
 * file access and zoom controls, and starts the load. The back key needs two presses within three
 * seconds to close the activity, and the time field tracks the first press.
 */
package com.teldabex.facelives.home;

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

/**
 * 邀请好友
 * 
 */
public class InviteFriend extends Activity {
	private TitleBarViewWhite title;
	private MyShopApplication application;
	private String key;
	WebView webview;
	ProgressBar bar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friend);
		application = (MyShopApplication) getApplicationContext();
		key = application.getLoginKey();
		title = (TitleBarViewWhite) findViewById(R.id.agreement_title);
		title.initTitalBar(R.drawable.arrow_left, "分销", -1);
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		// 左上角返回键的点击事件监听
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InviteFriend.this.finish();
			}
		});
		
		webview = (WebView) findViewById(R.id.webview_i);
		bar = (ProgressBar) findViewById(R.id.pi);

		WebSettings webSettings = webview.getSettings();  
	    webSettings.setJavaScriptEnabled(true);  
	    webSettings.setAllowFileAccess(true);  
	    webSettings.setBuiltInZoomControls(true);  
	       
		// The share=1 query parameter goes with this page load, and the login key read above is
		// not part of the URL.
		String URL  = "https://www.shop.example/mobile_new/user.php?act=register&share=1";
		webview.loadUrl(URL);
	
		webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				bar.setProgress(newProgress);
				// Progress runs from 0 to 100, and the bar is hidden only at exactly 100, so a
				// load that stops earlier leaves it visible.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}

		});
	    webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this same view and returning true keeps navigation inside
				// the activity instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}

	/**
	 * 返回键的监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// time starts at 0, so the first press always falls into the toast branch. A press at
			// t followed by another at t+2000 ms finishes the activity, while a second press at
			// t+4000 ms shows the toast again and resets the timer.
			if (System.currentTimeMillis() - time < 3000) {
				finish();
			} else {
				Toast.makeText(InviteFriend.this, "再次按返回键将退出程序", Toast.LENGTH_LONG)
						.show();
				time = System.currentTimeMillis();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	long time;
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	
}
