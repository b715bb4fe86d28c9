package com.teldabex.facelives.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.RoundProgressBar;
import com.teldabex.facelives.custom.TitleBarView;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.type.GoodsDetailActivity;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;
import com.teldabex.facelives.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/****
 * 首页中下面展示的专题
 */
@SuppressLint("JavascriptInterface")
public class SubjectWebActivity extends Activity implements View.OnClickListener {
	// 进度条
	private RoundProgressBar roundProgressBar;
	private MyShopApplication application;
	private String imei;
	private String key;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_view);
		Intent intent = getIntent();
		String data = intent.getStringExtra("url");
		WebView web = (WebView) findViewById(R.id.webviewID);
		roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBarID);		
		TitleBarView title = (TitleBarView) findViewById(R.id.textGoodsTabTitleName);
		title.initTitalBar(R.drawable.return_white, "专题页面", -1);
		// 左上角返回键的点击事件监听
		TextView left = (TextView) findViewById(R.id.imgleft);
		left.setText("返回");
		left.setOnClickListener(this);
		application = (MyShopApplication) getApplicationContext();
		// Defaults to "1" when none is stored, and it is sent as identifier with cart requests.
		imei = SharePreUtils.getString(this, "imei", "1");
		WebSettings settings = web.getSettings();
		// 排版调整
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 设置网页缩放密度
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		// 不支持缩放
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		// 让WebView能够执行javaScript
		settings.setJavaScriptEnabled(true);
		// 不使用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheEnabled(false);
		web.setWebChromeClient(new MyWebChromeClient());
		//加载的URL
		web.loadUrl(data);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 获取请求路径
				Uri uri = Uri.parse(url);
				if (uri.getScheme().equals("facelives") && uri.getHost().equals("virtual")) {
					// 获取到商品的id
					String goods_id = uri.getQueryParameter("params");
					SysoUtils.syso("arg0:" + goods_id);
					jumpToGoodsDetail(goods_id);
				} else if (uri.getScheme().equals("cart") && uri.getHost().equals("virtual")) {
					//专题的加入购物车
					String goodsID = uri.getQueryParameter("params");
					String goodpr= uri.getQueryParameter("goodpr");
					String nomodify= uri.getQueryParameter("nomodify");
					SysoUtils.syso("goodsID:" + goodsID+"~~goodpr:"+goodpr+"~~nomodify:"+nomodify);
				    jumpToCart(goodsID,goodpr,nomodify);
				} else {
					view.loadUrl(url);
				}
				// Returning true for every branch means the WebView never navigates on its own, so
				// custom-scheme links never load as pages.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { //错误回调
				// Any load error replaces the page with the bundled error.html asset.
				view.loadUrl("file:///android_asset/error.html");
			}
		});
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// 进度完成100，该响应进度条的处理
			roundProgressBar.setProgress(newProgress);
			// The round bar is hidden only at exactly 100 and is not made visible again for later
			// page loads.
			if (newProgress == 100) {
				roundProgressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgleft:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 跳转到具体的商品信息
	 * @param goods_id
	 */
	private void jumpToGoodsDetail(String goods_id) {
		// An empty or null id is ignored silently, so a link without params does nothing.
		if (!TextUtils.isEmpty(goods_id)) {
			Intent intent = new Intent(SubjectWebActivity.this, GoodsDetailActivity.class);
			intent.putExtra("goods_id",goods_id);
			SysoUtils.syso("goodsId是："+goods_id);
			startActivity(intent);
		}
	}

	/**
	 * 专题商品加入购物车
	 * @param goodsID
	 */
	public void jumpToCart(String goodsID,String goodpr,String nomodify) {
			if (!TextUtils.isEmpty(goodsID)) {
				addCarts(goodsID,goodpr,nomodify);
			}
	}

	/***
	 * 专题加入购物车
	 */
	private void addCarts(String goodsID,String goodpr,String nomodify) {
		String key = application.getLoginKey();
		// The login key is read fresh here and sent both in the URL query and as the key POST
		// field.
		String url = "https://www.shop.example/mobile_new/flow.php?step=add_other_cart&goods_id=" + goodsID+"&goodpr="+goodpr+"&nomodify="+nomodify+"&identifier="+imei+"&key="+key;
		SysoUtils.syso("添加购物车的url是："+url);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key",key);
		RemoteDataHandler.asyncLoginPostDataString(url, params,application, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json = data.getJson();
					SysoUtils.syso("专题添加购物车的json是："+json);
					// Success is only the exact body [1], and the broadcast with action "3" is
					// sent before MainFragmentManager is started.
					if(json.equals("[1]")){
						Intent intent = new Intent(SubjectWebActivity.this,MainFragmentManager.class);
					    //发送广播
						SubjectWebActivity.this.sendBroadcast(new Intent("3"));
						startActivity(intent);
					}else{
						String error;
						try {
							JSONObject jsonObject = new JSONObject(json);
							// getString throws when the body is not a JSON object or lacks error;
							// the exception is only printed, so no message appears.
							error = jsonObject.getString("error");
							if(error != null){
								ToastUtil.show(SubjectWebActivity.this, error,Toast.LENGTH_SHORT);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					 //未登录状态
					}else if(data.getCode() == 201){
						String json = data.getJson();
						String error;
						try {
							JSONObject jsonObject = new JSONObject(json);
							error = jsonObject.getString("error");
							if(error != null){
								ToastUtil.show(SubjectWebActivity.this, error);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
	}
}
