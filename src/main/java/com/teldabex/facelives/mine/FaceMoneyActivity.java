/*
 * Shows a user's coin balances and a paged coin history split into three views: all entries,
 * income and spending. onResume fetches the balances and reloads the all-entries list. The tab
 * buttons switch the visible XListView, clear its list and reload it. Pull-to-refresh and
 * load-more from any list are delayed 500 ms through a Handler and reload the tab selected by the
 * flag field. Each request hits the same list endpoint, and the response is filtered into the list
 * that matches the argument passed to loadingData. The available balance from the balance request
 * is forwarded to the present and withdraw screens.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.adapter.LianBiDetailAdapter;
import com.teldabex.facelives.bean.LianBiBean;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceMoneyActivity extends Activity implements View.OnClickListener,
		XListView.IXListViewListener {
	/**
	 * Created in initView on the UI thread, so the delayed refresh and load-more runnables also
	 * run there.
	 */
	private Handler mXLHandler;
	// 脸币数目---------------------------------------
	private TextView ineffectiveNumsID, reachNumsID;
	// 钱包按钮-------------------------------------
	private Button checkBtn, withdrawBtn, presentBtn;
	// 明细列表-------------------------------------
	private XListView listViewAll, listViewIncome, listViewPay;
	private TextView all_btnID, income_btnID, pay_btnID;
	/**
	 * Each adapter is paired with one list and one XListView: adapter with listAll and
	 * listViewAll, adapterIncaome with listIncome, adapterPay with listPay.
	 */
	private LianBiDetailAdapter adapter, adapterIncaome, adapterPay;
	private List<LianBiBean> listAll, listIncome, listPay;
	// application---------------------------------------------
	private MyShopApplication application;
	private String key, imei;
	// 联币可用------------------------------------------
	private String pay_points;
	/**
	 * Starts at 0, is set to 1 only by onRefresh, grows by one on each load-more, and is sent
	 * unchanged as the page parameter by every loadingData call.
	 */
	protected int pageno;//分页用
	/**
	 * Records the visible tab: 1 for all, 2 for income, 3 for spending. onRefresh and onLoadMore
	 * branch on this field.
	 */
	int flag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_money);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initTitle();
		initView();
	}

	private void initView() {
		// application---------------------------------------------
		application = (MyShopApplication) getApplicationContext();
		key = application.getLoginKey();
		imei = SharePreUtils.getString(FaceMoneyActivity.this, "imei", "1");
		mXLHandler = new Handler();
		//lianbi------------------------------------
		reachNumsID = (TextView) findViewById(R.id.reachNumsID);
		ineffectiveNumsID = (TextView) findViewById(R.id.ineffectiveNumsID);
		// btn----------------------------------------------
		withdrawBtn = (Button) findViewById(R.id.withdrawBtn);
		checkBtn = (Button) findViewById(R.id.checkBtn);
		presentBtn = (Button) findViewById(R.id.presentBtn);
		listViewAll = (XListView) findViewById(R.id.listViewAll);
		listViewIncome = (XListView) findViewById(R.id.listViewIncome);
		listViewPay = (XListView) findViewById(R.id.listViewPay);
		all_btnID = (TextView) findViewById(R.id.all_btnID);
		income_btnID = (TextView) findViewById(R.id.income_btnID);
		pay_btnID = (TextView) findViewById(R.id.pay_btnID);
		adapter = new LianBiDetailAdapter(FaceMoneyActivity.this);
		adapterIncaome = new LianBiDetailAdapter(FaceMoneyActivity.this);
		adapterPay = new LianBiDetailAdapter(FaceMoneyActivity.this);
		listViewAll.setAdapter(adapter);
		listViewIncome.setAdapter(adapterIncaome);
		listViewPay.setAdapter(adapterPay);
		listAll = new ArrayList<LianBiBean>();
		listIncome = new ArrayList<LianBiBean>();
		listPay = new ArrayList<LianBiBean>();
		listViewAll.setXListViewListener(this);
		listViewIncome.setXListViewListener(this);
		listViewPay.setXListViewListener(this);
		
		// 事件-------------------------------------
		withdrawBtn.setOnClickListener(this);
		checkBtn.setOnClickListener(this);
		presentBtn.setOnClickListener(this);
		all_btnID.setOnClickListener(this);
		income_btnID.setOnClickListener(this);
		pay_btnID.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadingFaceNums();//面币情况
		// Only listAll is cleared because loadingData(1) fills only listAll; the page sent is
		// whatever pageno currently holds.
		listAll.clear();
		loadingData(1);//详细列表
	}

	private void loadingFaceNums() {
		String url = "https://www.shop-api.example/mobile_new/distribute.php?act=lianbi_info&key="
				+ key + "&identifier=" + imei;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		RemoteDataHandler.asyncLoginPostDataString(url, params, application,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						if (data.getCode() == 200) {
							String json = data.getJson();
							try {
								JSONObject object = new JSONObject(json);
								String weidaozhan = object.getString("weidaozhan");//未到账
								// Kept in a field so the present and withdraw intents can carry it
								// later.
								pay_points = object.getString("pay_points");//可用
								reachNumsID.setText(pay_points);
								ineffectiveNumsID.setText(weidaozhan);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
			}
		});
	}

	/**
	 * The parameter shadows the flag field, and the callback uses this captured value, so a reply
	 * is routed to the list that requested it even if the tab changes before the reply arrives.
	 */
	private void loadingData(final int flag) {
		String url = "https://www.shop-api.example/mobile_new/distribute.php?act=lianbi_list&key="
				+ key + "&identifier=" + imei + "&page="+pageno;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		SysoUtils.syso("脸币列表的url是："+url);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 停留实际更新下拉头部的时间-----------------------------------------------------
		String updataTime = sdf.format(new Date(System.currentTimeMillis()));
		listViewAll.setRefreshTime(updataTime);
		listViewIncome.setRefreshTime(updataTime);
		listViewPay.setRefreshTime(updataTime);
		RemoteDataHandler.asyncLoginPostDataString(url, params, application,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						// Any reply, successful or not, stops the spinners of the requesting list
						// and disables its load-more; only onRefresh turns load-more back on.
						if (flag == 1) {
							//停止瀑布流加载-----------------------------------
							listViewAll.stopLoadMore();
							listViewAll.stopRefresh();
							listViewAll.setPullLoadEnable(false);
						}
						else if(flag==2){
							listViewIncome.stopLoadMore();
							listViewIncome.stopRefresh();
							listViewIncome.setPullLoadEnable(false);
						}
						else if(flag==3){
							listViewPay.stopLoadMore();
							listViewPay.stopRefresh();
							listViewPay.setPullLoadEnable(false);
						}
						// Replies other than 200 leave all three lists unchanged.
						if (data.getCode() == 200) {
							String json = data.getJson();
							SysoUtils.syso("脸币列表的json是："+json);
							try {
								JSONArray array = new JSONArray(json);
								SysoUtils.syso("arrayshi:"+array.toString());
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.getJSONObject(i);
									String type;
									if (object.getString("type")==null) {
										type = "";
									}else{
										type = object.getString("type");
									}
									// Only rows whose type is "1" are kept; every other row is
									// skipped.
									if (type.equals("1")) {//type是1就是脸币明细
										LianBiBean bean = new LianBiBean();
										bean.setType(type);
										bean.setChange_time(object.getString("change_time"));
										bean.setChange_desc(object.getString("change_desc"));
										bean.setPay_points(object.getString("pay_points"));
										String isAdd = object.getString("is_add");
										bean.setIs_add(isAdd);
										// Flag 1 keeps every row, flag 2 keeps rows with is_add
										// "1", and flag 3 keeps rows with is_add "0"; for example,
										// a row with is_add "0" fetched under flag 2 is dropped.
										if (flag == 1) {
											listAll.add(bean );
										}
										else if (flag == 2) {
											if (isAdd.equals("1")) {
												listIncome.add(bean);
											}
										}
										else if (flag == 3) {
											if (isAdd.equals("0")) {
												listPay.add(bean);
											}
										}
									}
									// These calls run once for each array element, so an empty
									// array leaves the adapters showing what they had before.
									adapter.setLists(listAll);
									adapterIncaome.setLists(listIncome);
									adapterPay.setLists(listPay);
									adapter.notifyDataSetChanged();
									adapterIncaome.notifyDataSetChanged();
									adapterPay.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
			}
		});
	}

	private void initTitle() {
		TitleBarViewWhite face_money_monet = (TitleBarViewWhite) findViewById(R.id.face_monet_title);
		face_money_monet.initTitalBar(R.drawable.arrow_left, "脸币", -1);
		TextView leftImg = (TextView) findViewById(R.id.imgleft_white);
		leftImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.presentBtn:
			intent = new Intent(FaceMoneyActivity.this, FaceMoneyPresentActivity.class);
			// Carries the available balance, which may be null if the balance request has not yet
			// succeeded.
			intent.putExtra("pay_points", pay_points);
			startActivity(intent);
			break;
		case R.id.withdrawBtn:
			intent = new Intent(FaceMoneyActivity.this, WithdrawActivity.class);
			intent.putExtra("pay_points", pay_points);
			startActivity(intent);

			break;
		case R.id.all_btnID:
			flag = 1;
			listViewAll.setVisibility(View.VISIBLE);
			listViewIncome.setVisibility(View.GONE);
			listViewPay.setVisibility(View.GONE);
			all_btnID.setTextColor(getResources()
					.getColor(R.color.text_green));
			income_btnID.setTextColor(getResources().getColor(
					R.color.app_zhonghui));
			pay_btnID.setTextColor(getResources().getColor(
					R.color.app_zhonghui));
			// Clearing first means the reloaded page replaces the old rows rather than being added
			// to them.
			listAll.clear();
			loadingData(1);
			break;
		case R.id.income_btnID:
			flag = 2;
			listViewAll.setVisibility(View.GONE);
			listViewIncome.setVisibility(View.VISIBLE);
			listViewPay.setVisibility(View.GONE);
			all_btnID.setTextColor(getResources().getColor(
					R.color.app_zhonghui));
			income_btnID.setTextColor(getResources()
					.getColor(R.color.text_green));
			pay_btnID.setTextColor(getResources().getColor(
					R.color.app_zhonghui));
			listIncome.clear();
			loadingData(2);
			break;
		case R.id.pay_btnID:
			flag = 3;
			listViewAll.setVisibility(View.GONE);
			listViewIncome.setVisibility(View.GONE);
			listViewPay.setVisibility(View.VISIBLE);
			all_btnID.setTextColor(getResources().getColor(
					R.color.app_zhonghui));
			income_btnID.setTextColor(getResources().getColor(
					R.color.app_zhonghui));
			pay_btnID.setTextColor(getResources().getColor(R.color.text_green));
			listPay.clear();
			loadingData(3);
			break;
		case R.id.imgleft_white:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
		mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A refresh returns to page 1, clears the current tab's list and re-enables
				// load-more, which the previous reply had disabled.
				pageno = 1;
				if (flag==1) {
					listAll.clear();
					listViewAll.setPullLoadEnable(true);
					loadingData(1);
				} else if (flag==2) {
					listIncome.clear();
					listViewIncome.setPullLoadEnable(true);
					loadingData(2);
				} else {
					listPay.clear();
					listViewPay.setPullLoadEnable(true);
					loadingData(3);
				}
				
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Load-more asks for the next page and appends to the current list without
				// clearing it; the final else covers flag 3 and any other value.
				pageno+=1;
				if (flag==1) {
					loadingData(1);
				}
				else if (flag == 2) {
					loadingData(2);
				} else {
					loadingData(3);
				}
			}
		}, 500);
		
	}
}
