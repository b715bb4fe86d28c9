/*
 * Shows the user's red envelopes in three tabs: unused, used and expired. Each tab has its own
 * XListView, adapter and list. The flag field records the visible tab. onClick sets flag,
 * recolours the tabs, swaps which list is visible, clears that tab's list and calls
 * loadingRedEnvelopeData with the tab number. Every request hits the same bonus endpoint for
 * pageno. The callback keeps only entries whose status text matches the tab the request was
 * started for, and reads pager.page_count to decide whether load-more stays on. onRefresh and
 * onLoadMore use flag to reload the current tab after 500 ms.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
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
public class RedPacketActivity extends Activity implements
		OnClickListener, IXListViewListener {
	private MyShopApplication application;
	private TitleBarViewWhite bar;
	private String key;
	/**
	 * Device identifier from shared preferences; it falls back to "1" when none is stored.
	 */
	private String imei;

	private XListView listViewID;
	private XListView usedListViewID;
	private XListView datedListViewID;
	private ArrayList<Red_EnvelopeBean> lists;// 默认列表数据集
	private ArrayList<Red_EnvelopeBean> listsUsed;// 已使用列表数据集
	private ArrayList<Red_EnvelopeBean> listsDated;// 已过期列表数据集

	private RedEnvelopeAdapter adapter;
	private RedEnvelopeAdapter adapterUsed;
	private RedEnvelopeAdapter adapterDated;

	private TextView unUsed;//是否使用标签
	private TextView used;//是否使用标签
	private TextView dated;//是否使用标签

	private Handler mXLHandler;

	/**
	 * A single page counter shared by all three tabs; every click in onClick resets it to 1, so
	 * switching tabs always starts from the first page.
	 */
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

		unUsed = (TextView)findViewById(R.id.unUsed);
		used = (TextView)findViewById(R.id.used);
		dated = (TextView)findViewById(R.id.dated);
		unUsed.setOnClickListener(this);
		used.setOnClickListener(this);
		dated.setOnClickListener(this);

		listViewID = (XListView) findViewById(R.id.red_listViewID);
		usedListViewID = (XListView) findViewById(R.id.usedListViewID);
		datedListViewID = (XListView) findViewById(R.id.datedListViewID);
		// All three lists report refresh and load-more to this activity, which uses flag rather
		// than the firing view to choose what to reload.
		listViewID.setXListViewListener(this);
		usedListViewID.setXListViewListener(this);
		datedListViewID.setXListViewListener(this);

		adapter = new RedEnvelopeAdapter(this);
		adapterDated = new RedEnvelopeAdapter(this);
		adapterUsed = new RedEnvelopeAdapter(this);
		listViewID.setAdapter(adapter);
		usedListViewID.setAdapter(adapterUsed);
		datedListViewID.setAdapter(adapterDated);
		// Only the unused list gets an item listener, and its body is empty.
		listViewID.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
			}
		});

		lists = new ArrayList<Red_EnvelopeBean>();
		listsDated = new ArrayList<Red_EnvelopeBean>();
		listsUsed = new ArrayList<Red_EnvelopeBean>();

		application=(MyShopApplication)getApplicationContext();
		key = application.getLoginKey();
		imei = SharePreUtils.getString(RedPacketActivity.this, "imei", "1");
		mXLHandler = new Handler();
		// The first load is for the unused tab, matching flag's starting value of 1.
		loadingRedEnvelopeData(1);
	}

	/**
	 * 用来加载红包的数据
	 */
	private void loadingRedEnvelopeData(final int flag) {

		// The URL is the same for every tab and differs only in page; flag decides only which list
		// receives the rows.
		String url = "https://www.shop.example/mobile_new/user.php?act=bonus&identifier="+imei+"&key=" + key+"&page="+pageno;

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		SysoUtils.syso("红包列表的url是："+url);

		// 设置下拉刷新时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String updataTime = sdf.format(new Date(System.currentTimeMillis()));
		// All three headers get the same time stamp, whichever tab made the request.
		listViewID.setRefreshTime(updataTime);
		usedListViewID.setRefreshTime(updataTime);
		datedListViewID.setRefreshTime(updataTime);

		RemoteDataHandler.asyncLoginPostDataString(url, params, application,
				new Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						//第一个是未使用界面，第二个是已使用界面，第三个是已过期界面
						if(flag == 1){
							// Only the requesting tab's indicators are stopped; any flag other
							// than 1 or 2 is treated as the expired tab.
							listViewID.stopLoadMore();
							listViewID.stopRefresh();
						}else if(flag == 2){
							usedListViewID.stopLoadMore();
							usedListViewID.stopRefresh();
						}else {
							datedListViewID.stopLoadMore();
							datedListViewID.stopRefresh();
						}
						// On page 1, all three lists are emptied, not just the requesting tab's,
						// and this happens before the reply code is checked.
						if(pageno == 1) {
							lists.clear();
							listsDated.clear();
							listsUsed.clear();
						}
						if (data.getCode() == 200) {
							String json = data.getJson();
							SysoUtils.syso("红包列表的json是："+json);

							// A "null" reply turns load-more off only on the unused list.
							if (json.equals("null")) {
								listViewID.setPullLoadEnable(false);
							} else {
								try {

									JSONObject object1 = new JSONObject(json);
									//获取分页数
									String pager = object1.getString("pager");
									// pager is read as a string and parsed again as an object. A
									// non-numeric page_count makes Integer.parseInt throw
									// NumberFormatException, which is not a JSONException and so
									// is not caught below.
									JSONObject object2 = new JSONObject(pager);
									String count = object2.getString("page_count");
									int page_count = Integer.parseInt(count);
									// Load-more stays on only while there are several pages and
									// this is not the last one. With page_count 3, pages 1 and 2
									// enable it and page 3 disables it; with page_count 1 it is
									// always disabled.
									if(page_count != 1 && page_count != pageno){
										listViewID.setPullLoadEnable(true);
										usedListViewID.setPullLoadEnable(true);
										datedListViewID.setPullLoadEnable(true);
									}else{
										listViewID.setPullLoadEnable(false);
										usedListViewID.setPullLoadEnable(false);
										datedListViewID.setPullLoadEnable(false);
									}
									//解析list
									String strDate = object1.getString("bonus");

									// Each element needs min_goods_amount, status and type_money;
									// a missing key throws JSONException and skips the adapter
									// updates below.
									JSONArray array = new JSONArray(strDate);
									for (int i = 0; i < array.length(); i++) {
										JSONObject object = array
												.getJSONObject(i);
										Red_EnvelopeBean bean = new Red_EnvelopeBean();
										bean.setMin_goods_amount(object
												.getString("min_goods_amount"));
										String status = object.getString("status");
										bean.setStatus(status);
										bean.setType_money(object
												.getString("type_money"));
										// Entries are filtered by status text: "未使用" is kept only
										// on flag 1, "已使用" only on flag 2, and "已过期" only on flag
										// 3. Entries that do not match the requesting tab are
										// dropped.
										if (flag == 1) {
											if(status.equals("未使用")){
												lists.add(bean);
											}
										}else if(flag == 2){
											if(status.equals("已使用"))
											listsUsed.add(bean);
										}else if (flag == 3) {
											if(status.equals("已过期"))
											listsDated.add(bean);
										}
									}
									// All three adapters receive their lists, but only the unused
									// adapter is notified of the change.
									adapter.setGoodsLists(lists);
									adapterUsed.setGoodsLists(listsUsed);
									adapterDated.setGoodsLists(listsDated);
									// This runs after the page_count check and can override it for
									// the unused list. With 12 unused rows after page 1, load-more
									// is disabled even when page_count is 3.
									if (lists.size() < 50) {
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

	/**
	 * 刷新时重新加载数据
	 */
	@Override
	public void onRefresh() {
		mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Refresh restarts at page 1 for the tab named by flag only, clearing that tab's
				// list and enabling its load-more so the reply can decide again.
				pageno = 1;
				if(flag == 1){
					lists.clear();
					listViewID.setPullLoadEnable(true);
					loadingRedEnvelopeData(1);
				}else if(flag == 2){
					listsUsed.clear();
					usedListViewID.setPullLoadEnable(true);
					loadingRedEnvelopeData(2);
				}else {
					listsDated.clear();
					datedListViewID.setPullLoadEnable(true);
					loadingRedEnvelopeData(3);
				}
			}
		}, 500);
	}

	/**
	 * 加载更多时重新加载数据
	 */
	@Override
	public void onLoadMore() {

		mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// pageno is raised before the load, so on page 2 the next request for the current
				// tab asks for page=3.
				pageno++;
				loadingRedEnvelopeData(flag);
			}
		}, 500);
	}

	/**
	 * Visible tab: 1 unused, 2 used, 3 expired. It starts at 1 to match the first load and is read
	 * by onRefresh and onLoadMore.
	 */
	int flag = 1;
	@Override
	public void onClick(View view) {
		// The page is reset on every click, including the back arrow, before the switch runs.
		pageno = 1;
		switch (view.getId()) {

			case R.id.imgleft_white:
				finish();
				break;

			case R.id.unUsed:
				flag = 1;
				// The selected tab's text turns green while the other two take the app_zhonghui
				// colour; the used and expired cases follow the same pattern.
				unUsed.setTextColor(getResources().getColor(R.color.text_green));
				used.setTextColor(getResources().getColor(R.color.app_zhonghui));
				dated.setTextColor(getResources().getColor(R.color.app_zhonghui));
				listViewID.setVisibility(View.VISIBLE);
				usedListViewID.setVisibility(View.GONE);
				datedListViewID.setVisibility(View.GONE);
				// The tab's list is emptied before reloading so rows from earlier pages do not
				// stay ahead of page 1.
				lists.clear();
				loadingRedEnvelopeData(1);
				break;

			case R.id.used:
				flag = 2;
				unUsed.setTextColor(getResources().getColor(R.color.app_zhonghui));
				used.setTextColor(getResources().getColor(R.color.text_green));
				dated.setTextColor(getResources().getColor(R.color.app_zhonghui));

				listViewID.setVisibility(View.GONE);
				usedListViewID.setVisibility(View.VISIBLE);
				datedListViewID.setVisibility(View.GONE);
				listsUsed.clear();
				loadingRedEnvelopeData(2);
				break;

			case R.id.dated:
				flag = 3;
				unUsed.setTextColor(getResources().getColor(R.color.app_zhonghui));
				used.setTextColor(getResources().getColor(R.color.app_zhonghui));
				dated.setTextColor(getResources().getColor(R.color.text_green));
				listViewID.setVisibility(View.GONE);
				usedListViewID.setVisibility(View.GONE);
				datedListViewID.setVisibility(View.VISIBLE);
				listsDated.clear();
				loadingRedEnvelopeData(3);
				break;
		}
	}
}
