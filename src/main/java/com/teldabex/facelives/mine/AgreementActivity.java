/*
 * Shows the user agreement page in a WebView with a progress bar. Links open inside the same
 * WebView, and the screen closes only on two back presses within three seconds.
 */
package com.teldabex.facelives.mine;

import android.annotation.SuppressLint;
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
import com.teldabex.facelives.custom.TitleBarViewWhite;

/***
 * 用户协议
 */
@SuppressLint("SetJavaScriptEnabled")
public class AgreementActivity extends Activity {
	
	private TitleBarViewWhite title;
	WebView webview ;
	/**
	 * Time of the last back press that showed the hint. It starts at 0, so the first press always
	 * shows the hint.
	 */
	long time ;
	ProgressBar  bar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		title = (TitleBarViewWhite)findViewById(R.id.agreement_title);
		title.initTitalBar(R.drawable.arrow_left, "用户协议", -1);
		TextView imgleft_white = (TextView) findViewById(R.id.imgleft_white);
		imgleft_white.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		webview = (WebView) findViewById(R.id.webview);
		bar = (ProgressBar) findViewById(R.id.p);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webview.loadUrl("https://www.shop.example/mobile/yhxy.php");
		webview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				bar.setProgress(newProgress);
				// The bar is hidden once loading reaches 100 and is not made visible again for
				// later page loads.
				if(newProgress==100){
					bar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		webview.setWebViewClient(new webViewClient());
	}
	
	private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link into this view and returning true keeps navigation inside the
            // WebView instead of handing the URL to another app.
            view.loadUrl(url);
            return true;
        }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn = true;
		// 判断是否是返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes only when the previous hint-showing press was under 3000 ms ago; otherwise
			// it shows the hint and restarts the window. Back presses return true, so the default
			// back handling never runs for them.
			if ( System.currentTimeMillis()-time<3000 ) {
				this.finish();
			}else{
				Toast.makeText(this, "再次按返回键将退出程序", Toast.LENGTH_LONG).show();
				time = System.currentTimeMillis();
			}
		}else{
			rtn = super.onKeyDown(keyCode, event);
		}
		return rtn;
	}
}
