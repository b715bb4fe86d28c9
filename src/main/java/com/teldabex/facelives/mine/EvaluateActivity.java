/*
 * Collects ratings for the goods of one order and submits them to the server as a single encoded
 * string. The goods list and order id arrive through the launching Intent. EvaluateAdapter shows
 * one row per item and keeps the user's edits in a map keyed by row position. The right title
 * button builds the data string from that map, or from five-star defaults when the map is empty,
 * and posts it with the login key and device identifier. A success reply opens a dialog that leads
 * to the main screen or the order list, and a 201 reply shows the server's error text.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.adapter.EvaluateAdapter;
import com.teldabex.facelives.bean.EvaluationBean;
import com.teldabex.facelives.bean.OrderGoodsBean;
import com.teldabex.facelives.common.AnimateFirstDisplayListener;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.common.SystemHelper;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends Activity implements View.OnClickListener {
	private List<OrderGoodsBean> lists;
	private EvaluateAdapter adapter;
	private ListView listViewID;
	private ImageView[] imgsPoint;// 图片点
	protected ImageLoader imageLoader = ImageLoader.getInstance();// 框架工具类
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private MyShopApplication application;
	private String key, imei;
	/**
	 * datas is rebuilt from an empty string on every submit click, and order_id comes from the
	 * Intent and is posted alongside it.
	 */
	private String datas = "", order_id;// 提交星级和解评论传过去

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initTitle();
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		// The size() call two lines below dereferences this list, so the launching Intent has to
		// supply "goodsLists".
		lists = (List<OrderGoodsBean>) intent.getSerializableExtra("goodsLists");
		order_id = intent.getStringExtra("order_id");
		SysoUtils.syso("list的长度是："+lists.size()+"~~传递的集合是："+lists.toString());
		//application---------------------------------------------
		application = (MyShopApplication) getApplicationContext();
		key = application.getLoginKey();
		// Falls back to "1" when no identifier has been stored.
		imei = SharePreUtils.getString(EvaluateActivity.this, "imei", "1");
		// listView-----------------------------------------------
		listViewID = (ListView) findViewById(R.id.listViewID);
		adapter = new EvaluateAdapter(this);
		listViewID.setAdapter(adapter);
		// The adapter and the submission loop share this list, so adapter row i corresponds to
		// lists.get(i) and to map key i.
		adapter.setLists(lists);
	}

	private void initTitle() {
		TitleBarViewWhite titleBar = (TitleBarViewWhite) findViewById(R.id.title_evaluate);
		// The right-hand text is the finish action handled by the imgright_white case in onClick.
		titleBar.initTitalBar(R.drawable.arrow_left, "我的评价", "完成");
		TextView leftImg = (TextView) findViewById(R.id.imgleft_white);
		leftImg.setOnClickListener(this);
		TextView rightImg = (TextView) findViewById(R.id.imgright_white);
		rightImg.setTextColor(getResources().getColor(R.color.text_green));
		rightImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgleft_white:
			finish();
			break;
		case R.id.imgright_white:
			// 完成评价--------------------------------------------------------------------
			HashMap<Integer, EvaluationBean> maps = adapter.getMap();
			SysoUtils.syso("maps:"+maps.toString());
			// Reset here so that pressing the button again does not append to the previous
			// submission.
			datas = "";
			// With no edits, every item gets 5 stars and empty content; for goods ids 12 and 34
			// this yields "@%12#%5#%#%1@%34#%5#%#%1".
			if (maps.isEmpty()) {
				for (int i = 0; i < lists.size(); i++) {
					OrderGoodsBean bean = lists.get(i);
					String goodsID = bean.getGoods_id();
					datas+="@%"+goodsID+"#%"+5+"#%"+"#%1";//全默认5星
				}
			}else{
				// Otherwise each position i is looked up in the map; for id 12 with score 4 and
				// content "good" this appends "12#%4#%good#%1@%".
				for (int i = 0; i < lists.size(); i++) {
					OrderGoodsBean bean = lists.get(i);
					String goodsID = bean.getGoods_id();
					datas+=goodsID+"#%"+maps.get(i).getScore()+"#%"+maps.get(i).getContent()+"#%1@%";//有更改的都是4个参数
				}
			}
			SysoUtils.syso("提交前的data是是："+datas);
			commintData(datas);

			break;

		default:
			break;
		}

	}

	private void commintData(String datas) {
		String url = "https://www.shop-api.example/mobile_new/user.php?identifier=" + imei
				+ "&act=comment&key=" + key;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("data", datas);
		params.put("order_id", order_id);
		SysoUtils.syso("提交评价的url："+url);
		RemoteDataHandler.asyncLoginPostDataString(url, params, application,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						// On code 200 the dialog appears only when the body is exactly "评论成功"; any
						// other 200 body produces no feedback.
						if (data.getCode() == 200) {
							String json = data.getJson();
							SysoUtils.syso("评价的json是：" + json);
							if (json.equals("评论成功")) {
								AlertDialog.Builder alert = new AlertDialog.Builder(
										EvaluateActivity.this);
								alert.setMessage("评价成功");
								alert.setNegativeButton("去逛逛",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent intent = new Intent(
														EvaluateActivity.this,
														MainFragmentManager.class);
												sendBroadcast(new Intent("9"));
												startActivity(intent);
											}
										});
								alert.setNeutralButton("查看订单",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent intent = new Intent(
														EvaluateActivity.this,
														OrderListActivity.class);
												startActivity(intent);
											}
										});
								alert.show();

							}
						} else if (data.getCode() == 201) {
							// jsonObject
							String json = data.getJson();
							// A 201 body is parsed as JSON and its "error" field is toasted; a
							// parse failure is only printed.
							SysoUtils.syso("评价的json是：" + json);
							try {
								JSONObject obj = new JSONObject(json);
								String error = obj.getString("error");
								if (error != null) {
									Toast.makeText(EvaluateActivity.this,
											error, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
}
