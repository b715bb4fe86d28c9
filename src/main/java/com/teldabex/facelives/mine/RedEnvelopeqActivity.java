/*
 * Lists the user's red envelopes (bonus entries) in a pull-to-refresh list. initView binds the
 * views, reads the login key and the stored device identifier, and starts loadingRedEnvelopeData.
 * That method posts a request and parses the "bonus" array of the returned object into
 * Red_EnvelopeBean rows appended to lists. onRefresh empties lists and reloads after a 500 ms
 * delay, and onLoadMore raises pageno and reloads. The row listener and onClick both have empty
 * bodies.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.adapter.RedEnvelopeAdapter;
import com.teldabex.facelives.bean.Red_EnvelopeBean;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.custom.XListView;
import com.teldabex.facelives.custom.XListView.IXListViewListener;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.RemoteDataHandler.Callback;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包页面
 */
public class RedEnvelopeqActivity extends Activity implements
		OnClickListener, IXListViewListener {
	/**
	 * Application object supplying the login key; it is also passed to each request.
	 */
	private MyShopApplication application;
	private TitleBarViewWhite bar;
	private String key;
	/**
	 * Device identifier from shared preferences; it falls back to "1" when none is stored.
	 */
	private String imei;
	private TextView unUsed;
	private LinearLayout ll_waitPayID;

	private XListView listViewID;
	private ArrayList<Red_EnvelopeBean> lists;// 默认列表数据集

	private RedEnvelopeAdapter adapter;

	/**
	 * Empty-state hint; it is made visible only when the reply is "null" and no rows have been
	 * loaded.
	 */
	private TextView red_t;

	private Handler mXLHandler;

	public int pageno = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_eenvelope);
		initView();
	}

	private void initView() {
		bar= (TitleBarViewWhite) findViewById(R.id.red_title);
		bar.initTitalBar(R.drawable.arrow_left, "红包", -1);
		TextView left=(TextView) findViewById(R.id.imgleft_white);
		left.setOnClickListener(this);
		unUsed = (TextView) findViewById(R.id.unUsed);

		ll_waitPayID = (LinearLayout) findViewById(R.id.ll_waitPayID);

		listViewID = (XListView) findViewById(R.id.red_listViewID);
		red_t = (TextView) findViewById(R.id.nullContent);
		adapter = new RedEnvelopeAdapter(this);
		listViewID.setAdapter(adapter);
		listViewID.setOnItemClickListener(
	            new AdapterView.OnItemClickListener() {
	                @Override
	                public void onItemClick(AdapterView<?> parent, View view,
	                        int position, long id) {
	                }
	    });

		// lists and the login fields are assigned before loadingRedEnvelopeData runs, since both
		// the URL and the callback read them.
		lists = new ArrayList<Red_EnvelopeBean>();
		application=(MyShopApplication)getApplicationContext();
		key = application.getLoginKey();
		imei = SharePreUtils.getString(RedEnvelopeqActivity.this, "imei", "1");
		mXLHandler = new Handler();
		loadingRedEnvelopeData();
	}

	private void loadingRedEnvelopeData() {

		// The URL carries act=bonus, the identifier and the key; the key is also sent as the "key"
		// POST parameter.
		String url = "https://www.shop.example/mobile_new/user.php?act=bonus&identifier="+imei+"&key=" + key;

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		SysoUtils.syso("------"+url);

		// 设置下拉刷新时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The refresh header shows the time this request started, as year-month-day
		// hours:minutes:seconds.
		String updataTime = sdf.format(new Date(System.currentTimeMillis()));
		listViewID.setRefreshTime(updataTime);

		RemoteDataHandler.asyncLoginPostDataString(url, params, application,
				new Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						// The indicators are stopped first so they end on every reply, whatever
						// its code or content.
						listViewID.stopLoadMore();
						listViewID.stopRefresh();
						if (data.getCode() == 200) {
							String json = data.getJson();
							SysoUtils.syso("---json是："+json);

							// Here the empty marker is the exact text "null"; it turns load-more
							// off and shows the hint only if lists is still empty.
							if (json.equals("null")) {
								listViewID.setPullLoadEnable(false);
								if (lists.size() == 0) {
									red_t.setVisibility(View.VISIBLE);
								}
							} else {
								try {
									
									// The reply is an object whose "bonus" value is read as a
									// string and parsed again as a JSON array. Each element needs
									// min_goods_amount, status and type_money, and a missing key
									// throws JSONException, which skips the adapter update.
									JSONObject object1 = new JSONObject(json);
									String strDate = object1.getString("bonus");
									
									JSONArray array = new JSONArray(strDate);
									for (int i = 0; i < array.length(); i++) {
										JSONObject object = array
												.getJSONObject(i);
										Red_EnvelopeBean bean = new Red_EnvelopeBean();
										bean.setMin_goods_amount(object
												.getString("min_goods_amount"));
										bean.setStatus(object
												.getString("status"));
										bean.setType_money(object
												.getString("type_money"));

										// Rows are appended, so anything lists already holds stays
										// in front of them.
										lists.add(bean);
										SysoUtils.syso("lisrs````````````"+lists.size());
									}
									adapter.setGoodsLists(lists);
									// The total row count decides this: with 4 envelopes loaded,
									// load-more is switched off.
									if (lists.size() < 10) {
										listViewID.setPullLoadEnable(false);
									}
									adapter.notifyDataSetChanged();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Refresh starts again from page 1 with an empty list and load-more re-enabled, so
				// the reply decides whether more pages are offered.
				pageno = 1;
				lists.clear();
				listViewID.setPullLoadEnable(true);
				loadingRedEnvelopeData();

			}
		}, 500);
	}

	@Override
	public void onLoadMore() {

		mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// pageno is raised before the reload is posted after the 500 ms delay.
				pageno++;
				loadingRedEnvelopeData();
			}
		}, 500);
	}

	@Override
	public void onClick(View v) {
	}

}
