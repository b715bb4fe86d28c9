/*
 * Shows the user's account balance and a paged log of balance changes fetched from the shop server
 * in an XListView. Each response updates the balance text, appends the page's log entries to lists
 * and turns off pull-to-load once the last page is reached or fewer than 10 entries exist in
 * total. Refresh resets pageno to 1, clears lists and re-enables loading, and load-more just
 * increments pageno. A failed request after page 1 rolls pageno back so the same page is requested
 * again.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.adapter.BalanceDetailAdapter;
import com.teldabex.facelives.bean.BalanDetailBeen;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.custom.XListView;
import com.teldabex.facelives.http.RemoteDataHandler;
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

public class BalanceActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
	private TitleBarViewWhite bar;

	private XListView listViewID;
	private TextView balancesNum;
	private Button balance_recharge;

	private BalanceDetailAdapter balanceDetailAdapter;

	private Handler mXLHandler;

	private ArrayList<BalanDetailBeen> lists;

	/**
	 * One-based index of the page to request next.
	 */
	private int pageno = 1;

	private String key;
	private String imei;
	private MyShopApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance);
		initViewID();
	}

	private void initViewID() {
		mXLHandler = new Handler();
		bar = (TitleBarViewWhite) findViewById(R.id.balance_title);
		bar.initTitalBar(R.drawable.arrow_left, "账户余额", -1);
		TextView balance_left = (TextView) findViewById(R.id.imgleft_white);
		balance_left.setOnClickListener(this);
		balancesNum = (TextView) findViewById(R.id.balancesNum);
		balance_recharge = (Button) findViewById(R.id.balance_recharge);
		listViewID = (XListView) findViewById(R.id.balance_detail_list);
		listViewID.setXListViewListener(this);

		balanceDetailAdapter = new BalanceDetailAdapter(this);
		listViewID.setAdapter(balanceDetailAdapter);

		lists = new ArrayList<BalanDetailBeen>();

		application = (MyShopApplication) getApplicationContext();
		key = application.getLoginKey();
		// Uses "1" when no identifier is stored.
		imei = SharePreUtils.getString(this, "imei", "1");

		// Enabled at first, and the first response may turn it off again.
		listViewID.setPullLoadEnable(true);// 设置为可加载下一页
		loadingBalanceData();
		balance_recharge.setOnClickListener(this);
	}

	// 服务器交互
	// 加载账户余额及明细
	private void loadingBalanceData() {
		String loadUrl = "https://www.shop.example/" + "mobile_new/distribute.php?act=account_detail&identifier=" + imei + "&key=" + key + "&page=" + pageno;

		HashMap<String, String> parasHashMap = new HashMap<String, String>();
		parasHashMap.put("key", key);

		SysoUtils.syso("账户余额的url" + loadUrl.replace("&key=" + key, "&key=***"));
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
		// The shown refresh time is stamped when the request starts, not when it completes.
		listViewID.setRefreshTime(nowTime);

		RemoteDataHandler.asyncLoginPostDataString(loadUrl, parasHashMap, application, new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				// Both indicators are stopped before the code is checked, so they also stop on a
				// failed response.
				listViewID.stopLoadMore();
				listViewID.stopRefresh();
				if (data.getCode() == 200) {
					String json = data.getJson();
					SysoUtils.syso("---json是：" + json);
					try {
						JSONObject jsonObject = new JSONObject(json);

						String surplus_amount = jsonObject.getString("surplus_amount");
						balancesNum.setText(surplus_amount + "元");

						JSONObject pagerJsonObject = new JSONObject(jsonObject.getString("pager"));
						int page_count = Integer.parseInt(pagerJsonObject.getString("page_count"));
						// With page_count 3, loading stops being offered once pageno reaches 3; a
						// single-page result disables it straight after the first load.
						if (page_count == 1 || page_count == pageno) {
							listViewID.setPullLoadEnable(false);
						}

						JSONArray jsonArray = jsonObject.getJSONArray("account_log");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							BalanDetailBeen element = new BalanDetailBeen();
							element.setChange_desc(jsonObject2.getString("change_desc"));
							element.setChange_time(jsonObject2.getString("change_time"));
							element.setType(jsonObject2.getString("type"));
							element.setUser_money(jsonObject2.getString("user_money"));
							lists.add(element);
						}
						// The whole accumulated list is passed in, not just this page.
						balanceDetailAdapter.setBalandetailLists(lists);
						SysoUtils.syso("lists的长度是：" + lists.size());

						// A total below 10 means the first page was not full, so no further page
						// is offered.
						if (lists.size() < 10) {
							listViewID.setPullLoadEnable(false);
						}
						balanceDetailAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (pageno > 1) {
					// If load-more moved pageno from 2 to 3 and the request failed, it goes back
					// to 2 so the next load-more asks for page 3 again.
					pageno = pageno - 1;
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgleft_white:
			this.finish();
			break;
		case R.id.balance_recharge:
			Intent pay = new Intent(BalanceActivity.this, RechargeAcitivity.class);
			startActivity(pay);
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageno = 1;
				// Cleared before reloading because each response appends to lists.
				lists.clear();
				// Re-enabled because an earlier last-page or short response may have turned
				// loading off.
				listViewID.setPullLoadEnable(true);// 设置为可加载下一页
				loadingBalanceData();

			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// pageno is incremented before the request; the response handler undoes this if
				// the request fails.
				pageno = pageno + 1;
				loadingBalanceData();
			}
		}, 500);
	}
}
