package com.teldabex.facelives.type;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldabex.facelives.R;
import com.teldabex.facelives.common.AnimateFirstDisplayListener;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.common.SystemHelper;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.mine.LoginActivity;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends Activity implements View.OnClickListener {

	private ViewFlipper viewflipper;
	private TextView goodsNameID, shopPriceID, marketPriceID, saleAmount_monthID;
	private TextView textAttentionID;
	private ImageView imgAttentionID;
	private EditText edt_numID;
	private WebView webVIewID;

	private MyShopApplication application;
	private String goods_id;
	private String imei;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_details);
		application = (MyShopApplication) getApplicationContext();
		imei = SharePreUtils.getString(this, "imei", "1");
		goods_id = getIntent().getStringExtra("goods_id");
		initView();
		loadingGoodsData();
	}

	private void initView() {
		TitleBarViewWhite bar = (TitleBarViewWhite) findViewById(R.id.title_goodsDails);
		bar.initTitalBar(R.drawable.arrow_left, "商品详情", -1);
		findViewById(R.id.imgleft_white).setOnClickListener(this);

		viewflipper = (ViewFlipper) findViewById(R.id.viewflipper);
		goodsNameID = (TextView) findViewById(R.id.goodsNameID);
		shopPriceID = (TextView) findViewById(R.id.shopPriceID);
		marketPriceID = (TextView) findViewById(R.id.marketPriceID);
		// setFlags replaces every paint flag, so anti-aliasing is set again next to the
		// strike-through.
		marketPriceID.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		saleAmount_monthID = (TextView) findViewById(R.id.saleAmount_monthID);
		imgAttentionID = (ImageView) findViewById(R.id.imgAttentionID);
		textAttentionID = (TextView) findViewById(R.id.textAttentionID);
		edt_numID = (EditText) findViewById(R.id.edt_numID);
		webVIewID = (WebView) findViewById(R.id.webVIewID);

		findViewById(R.id.numReduceID).setOnClickListener(this);
		findViewById(R.id.numAddID).setOnClickListener(this);
		findViewById(R.id.addCartID).setOnClickListener(this);
		findViewById(R.id.ll_attentionID).setOnClickListener(this);
	}

	/**
	 * 加载商品信息（登录时服务器记入浏览记录）
	 */
	private void loadingGoodsData() {
		String key = application.getLoginKey();
		// The key is sent both in the query string and as a form field.
		String url = "https://www.shop.example/mobile_new/goods.php?act=goods_info&id=" + goods_id
				+ "&identifier=" + imei + "&key=" + key;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		// Everything from "&key=" on is cut before logging, so the key stays out of the log. The
		// marker is always present because the URL is built with it.
		SysoUtils.syso("商品详情的url是：" + url.substring(0, url.indexOf("&key=")));
		RemoteDataHandler.asyncLoginPostDataString(url, params, application, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					try {
						JSONObject obj = new JSONObject(data.getJson());
						goodsNameID.setText(obj.getString("goods_name"));
						shopPriceID.setText("￥" + obj.getString("shop_price"));
						marketPriceID.setText("￥" + obj.getString("market_price"));
						saleAmount_monthID.setText("月销量：" + obj.getString("sales_count"));
						// Only "1" shows the item as collected; any other value shows the plain
						// heart.
						setAttention(obj.getString("is_collect").equals("1"));
						JSONArray pictures = obj.getJSONArray("pictures");
						// Each picture becomes one page of the flipper. This runs once per screen,
						// from onCreate.
						for (int i = 0; i < pictures.length(); i++) {
							ImageView imageView = new ImageView(GoodsDetailActivity.this);
							imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
							imageLoader.displayImage(pictures.getString(i), imageView, options, animateFirstListener);
							viewflipper.addView(imageView);
						}
						// Zero or one picture stays still; flipping starts only with two or more.
						if (pictures.length() > 1) {
							viewflipper.startFlipping();
						}
						// goods_desc is an HTML fragment rendered as UTF-8 with no base URL.
						webVIewID.loadDataWithBaseURL(null, obj.getString("goods_desc"), "text/html", "utf-8", null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void setAttention(boolean collected) {
		imgAttentionID.setBackgroundResource(collected ? R.drawable.heart_click : R.drawable.heart_default);
		textAttentionID.setText(collected ? "已关注" : "关注");
	}

	/**
	 * An empty or non-numeric field counts as 1. Any number that parses is returned unchanged.
	 */
	private int getNum() {
		try {
			return Integer.parseInt(edt_numID.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/**
	 * 未登录时去登录
	 */
	private boolean isLogin() {
		// An empty or null key means logged out. The login screen opens, and the tapped action is
		// not retried afterwards.
		if (TextUtils.isEmpty(application.getLoginKey())) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, LoginActivity.class));
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgleft_white:
			finish();
			break;
		case R.id.numReduceID:
			// The minus button never takes the count below 1.
			if (getNum() > 1) {
				edt_numID.setText(String.valueOf(getNum() - 1));
			}
			break;
		case R.id.numAddID:
			edt_numID.setText(String.valueOf(getNum() + 1));
			break;
		case R.id.addCartID:
			if (isLogin()) {
				addCarts(getNum());
			}
			break;
		case R.id.ll_attentionID:
			if (isLogin()) {
				addAttention();
			}
			break;
		default:
			break;
		}
	}

	// 添加购物车
	private void addCarts(int number) {
		String key = application.getLoginKey();
		String url = "https://www.shop.example/mobile_new/flow.php?step=add_to_cart&goods_id=" + goods_id
				+ "&number=" + number + "&identifier=" + imei + "&key=" + key;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		RemoteDataHandler.asyncLoginPostDataString(url, params, application, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json = data.getJson();
					SysoUtils.syso("添加购物车的json是：" + json);
					// Success is only the exact body "[1]"; any other body is read as a JSON
					// error.
					if (json.equals("[1]")) {
						Toast.makeText(GoodsDetailActivity.this, "添加购物车成功", Toast.LENGTH_SHORT).show();
					} else {
						showError(json);
					}
				}
			}
		});
	}

	// 加入收藏（关注）
	private void addAttention() {
		String key = application.getLoginKey();
		String url = "https://www.shop.example/mobile_new/user.php?act=collect&goods_id=" + goods_id
				+ "&identifier=" + imei + "&key=" + key;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		RemoteDataHandler.asyncLoginPostDataString(url, params, application, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				String json = data.getJson();
				// A 200 counts only with this exact message; a 200 with other text changes
				// nothing.
				if (data.getCode() == 200 && json.equals("该商品已经成功地加入了您的收藏夹。")) {
					Toast.makeText(GoodsDetailActivity.this, json, Toast.LENGTH_SHORT).show();
					setAttention(true);
				} else if (data.getCode() == 201) {
					showError(json);
				}
			}
		});
	}

	/**
	 * A body that is not JSON, or has no "error", only prints a stack trace and shows no toast.
	 */
	private void showError(String json) {
		try {
			String error = new JSONObject(json).getString("error");
			Toast.makeText(GoodsDetailActivity.this, error, Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
