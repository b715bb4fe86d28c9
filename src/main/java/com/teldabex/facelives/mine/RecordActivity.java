/*
 * Shows the signed-in user's browsing history as a list of goods and lets the user clear it.
 * onCreate sets up the title bar and the list, then loadingRecordData posts a request carrying the
 * login key, the stored device identifier and the current page number. It parses the returned JSON
 * array into RecordBean rows that are appended to the shared lists field. Pull-to-refresh resets
 * pageno to 1 and empties lists before reloading, while load-more raises pageno and appends.
 * Tapping a row opens GoodsDetailActivity for that goods id, and the right title button posts a
 * clear request and reloads on success.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.adapter.RecordAdapter;
import com.teldabex.facelives.bean.RecordBean;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.custom.XListView;
import com.teldabex.facelives.custom.XListView.IXListViewListener;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.RemoteDataHandler.Callback;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.type.GoodsDetailActivity;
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
 * 浏览记录页
 *
 */
public class RecordActivity extends Activity implements OnClickListener, IXListViewListener {

	/**
	 * Application object that supplies the login key and is passed to every request.
	 */
	private MyShopApplication application;

	/**
	 * Login key read once in initView; it is sent both in the URL query and as the "key" POST
	 * parameter.
	 */
	private String key;

	private XListView listViewID;
	private ArrayList<RecordBean> lists;// 默认列表数据集

	private RecordAdapter adapter;

	private TextView nullContent;

	private Handler mXLHandler;

	/**
	 * Page requested next: set back to 1 on refresh, raised by one on load more, and read whenever
	 * the URL is built.
	 */
	public int pageno = 1;

	/**
	 * Device identifier from shared preferences; it falls back to "1" when none is stored.
	 */
	private String imei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);

		initTitle();
		initView();
	}

	private void initView() {
		application = (MyShopApplication) getApplicationContext();
		key = application.getLoginKey();
		imei = SharePreUtils.getString(RecordActivity.this, "imei", "1");

		mXLHandler = new Handler();

		nullContent = (TextView) findViewById(R.id.nullContent);// 空白提示

		listViewID = (XListView) findViewById(R.id.listViewID);
		adapter = new RecordAdapter(this);
		listViewID.setAdapter(adapter);

		// The list must exist before loadingRecordData runs below, because its callback appends to
		// it and checks its size.
		lists = new ArrayList<RecordBean>();

		loadingRecordData();

		listViewID.setXListViewListener(this);
		listViewID.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions are offset by one, so position 1 maps to lists.get(0) and the list
				// view's first position never maps to a record.
				RecordBean bean = lists.get(position - 1);
				if (bean != null) {
					Intent intent = new Intent(RecordActivity.this,
							GoodsDetailActivity.class);
					String goodsID = bean.getGoods_id();
					intent.putExtra("goods_id", goodsID);
					startActivity(intent);
				}
			}
		});

		// Load-more starts switched off; in this class only onRefresh turns it back on.
		listViewID.setPullLoadEnable(false);

		nullContent.setOnClickListener(this);
	}

	/**
	 * 加载浏览记录数据
	 */
	private void loadingRecordData() {
		String url = "https://www.shop.example/mobile_new/history.php?key=" + key
				+ "&identifier="+imei+"&page="+pageno;

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);

		SysoUtils.syso("浏览记录的url是：" + url);
		// 设置下拉刷新时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The refresh header is stamped with the time this request starts, formatted as
		// year-month-day hours:minutes:seconds.
		String updataTime = sdf.format(new Date(System.currentTimeMillis()));
		listViewID.setRefreshTime(updataTime);

		RemoteDataHandler.asyncLoginPostDataString(url, params, application,
				new Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						// Both loading indicators are stopped before anything else, so they end
						// for every reply, including non-200 codes and parse failures.
						listViewID.stopLoadMore();
						listViewID.stopRefresh();
						if (data.getCode() == 200) {
							String json = data.getJson();
							SysoUtils.syso("浏览记录的json是：" + json);

							// The exact text "[null]" marks an empty page: load-more is turned
							// off, and the empty hint appears only if no rows were loaded before.
							if (json.equals("[null]")) {
								listViewID.setPullLoadEnable(false);
								if (lists.size() == 0) {
									nullContent.setVisibility(View.VISIBLE);
								}
							} else {
								try {
									JSONArray array = new JSONArray(json);
									// Each element must have all five keys; a missing key throws
									// JSONException, which leaves the rows added so far in lists
									// but skips the adapter update below.
									for (int i = 0; i < array.length(); i++) {
										JSONObject object = array
												.getJSONObject(i);
										RecordBean bean = new RecordBean();
										bean.setGoods_id(object
												.getString("goods_id"));
										bean.setShort_name(object
												.getString("short_name"));
										bean.setGoods_thumb(object
												.getString("goods_thumb"));
										bean.setShop_price(object
												.getString("shop_price"));
										bean.setUrl(object.getString("url"));

										lists.add(bean);
									}
									adapter.setGoodsLists(lists);
									// The check uses the total row count, not this page's count: a
									// first page of 7 rows leaves lists.size() at 7, so load-more
									// is switched off.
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

	private void initTitle() {
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.title_record);
		title.initTitalBar(R.drawable.arrow_left, "浏览记录", "清空");
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		TextView right = (TextView) findViewById(R.id.imgright_white);
		right.setTextColor(getResources().getColor(R.color.text_green));
		// Both title buttons are routed to onClick, which tells them apart by view id.
		left.setOnClickListener(this);
		right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgleft_white://返回
			finish();
			break;
		case R.id.imgright_white://清空浏览记录
			clearAllRecords();
			break;
		}
	}

	/**
	 * 清空浏览记录
	 */
	private void clearAllRecords() {
		String url = "https://www.shop.example/mobile_new/user.php?key=" + key
				+ "&identifier="+imei+"&act=clear_history";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);

		SysoUtils.syso("清空浏览记录的url是：" + url);

		RemoteDataHandler.asyncLoginPostDataString(url, params, application,
				new Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						if (data.getCode() == 200) {
							String json = data.getJson();
							SysoUtils.syso("清空浏览记录的json是：" + json);
							// Only the exact reply text "清除成功" counts as success; any other reply
							// leaves the list as it is.
							if (json.equals("清除成功")) {
								// The reload starts before lists is cleared. If its response
								// arrives after these lines run, the returned rows land in an
								// empty list, and pageno keeps its current value.
								loadingRecordData();// 刷新数据
								lists.clear();
								adapter.notifyDataSetChanged();
							}
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		// The 500 ms delay posts the reload through the Handler created in initView.
		mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageno = 1;
				// Emptying the list before the request makes the callback append page 1 to an
				// empty list rather than to the old rows.
				lists.clear();
				listViewID.setPullLoadEnable(true);
				loadingRecordData();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// pageno is raised before the load so the URL asks for the next page; after pages
				// 1 and 2, the next call requests page=3.
				pageno++;
				loadingRecordData();
			}
		}, 500);
	}

}
