/*
 * Shows the user's commission records in three switchable lists (all, income, payout) that support
 * pull-to-refresh and load-more. A tab click or refresh clears that tab's list and calls
 * loadingData with the tab number. The request is identical for every tab, and the callback parses
 * a JSON array, keeps entries whose type is "2", and sorts them by is_add: every kept record goes
 * to the all list, "1" to income, "0" to payout. The field flag tracks the visible tab, while the
 * parameter captured by the callback decides which list a response fills.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.adapter.CommissionAdapter;
import com.teldabex.facelives.bean.CommissionBean;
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

/**
 * Handles the tab labels and back arrow as a click listener, and the pull gestures of all three
 * XListViews as their shared XListView listener.
 */
public class CommissionDetailActivity extends Activity implements View.OnClickListener,
		XListView.IXListViewListener {

	private MyShopApplication application;
	private String key;
	private TextView all_btnID;
	private TextView income_btnID;
	private TextView pay_btnID;
	private XListView listViewAll;
	private XListView listViewIncome;
	private XListView listViewPay;
	private TextView left;
	/**
	 * Created in initView on the main thread, so the delayed refresh and load-more runnables also
	 * run there and may touch views and lists.
	 */
	private Handler mXLHandler;
	protected int pageno;
	/**
	 * One backing list per tab; each is handed to its adapter through setLists after every parsed
	 * element.
	 */
	private List<CommissionBean> listAll;
	private List<CommissionBean> listIncome;
	private List<CommissionBean> listPay;
	private CommissionAdapter adapter;
	private CommissionAdapter adapterIncaome;
	private CommissionAdapter adapterPay;
	/**
	 * Read from shared preferences, falling back to "1" when nothing is stored, and sent as the
	 * identifier query parameter.
	 */
	private String imei;
	int flag=1;//1:表示全部的，2：表示收入的，3支出的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission_detail);
		initTitle();
		// Must run after setContentView because it looks up views, and it starts the first load.
		initView();
	}

	private void initTitle() {
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.commission_detail_title);
		title.initTitalBar(R.drawable.arrow_left, "佣金收入明细", -1);
		left = (TextView) findViewById(R.id.imgleft_white);
		left.setOnClickListener(this);
	}

	private void initView() {
		mXLHandler = new Handler();
		application = (MyShopApplication) getApplicationContext();
		key = application.getLoginKey();
		// The stored value is sent as is; "1" is used only when no value has been saved.
		imei = SharePreUtils.getString(CommissionDetailActivity.this, "imei", "1");
		all_btnID = (TextView) findViewById(R.id.commission_all_btnID);
		income_btnID = (TextView) findViewById(R.id.commission_income_btnID);
		pay_btnID = (TextView) findViewById(R.id.commission_pay_btnID);
		all_btnID.setOnClickListener(this);
		income_btnID.setOnClickListener(this);
		pay_btnID.setOnClickListener(this);
		listViewAll = (XListView) findViewById(R.id.listViewAll);
		listViewIncome = (XListView) findViewById(R.id.listViewIncome);
		listViewPay = (XListView) findViewById(R.id.listViewPay);
		adapter = new CommissionAdapter(CommissionDetailActivity.this);
		adapterIncaome = new CommissionAdapter(CommissionDetailActivity.this);
		adapterPay = new CommissionAdapter(CommissionDetailActivity.this);
		listViewAll.setAdapter(adapter);
		listViewIncome.setAdapter(adapterIncaome);
		listViewPay.setAdapter(adapterPay);
		listViewAll.setXListViewListener(this);
		listViewIncome.setXListViewListener(this);
		listViewPay.setXListViewListener(this);
		// The lists must exist before loadingData(1) below, because its callback appends to them.
		listAll = new ArrayList<CommissionBean>();
		listIncome = new ArrayList<CommissionBean>();
		listPay = new ArrayList<CommissionBean>();
		// The first load fills only the all list, which matches the initial flag value of 1.
		loadingData(1);
	}

	/**
	 * Each tab case sets flag, shows only its own list, colours its own label green and the others
	 * grey, clears its list and reloads it. Clearing first means tapping Income twice still shows
	 * each record once.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commission_all_btnID:
			flag=1;
			listViewAll.setVisibility(View.VISIBLE);
			listViewIncome.setVisibility(View.GONE);
			listViewPay.setVisibility(View.GONE);
			all_btnID.setTextColor(getResources().getColor(R.color.text_green));
			income_btnID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			pay_btnID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			listAll.clear();
			loadingData(1);
			break;
		case R.id.commission_income_btnID:
			flag=2;
			listViewAll.setVisibility(View.GONE);
			listViewIncome.setVisibility(View.VISIBLE);
			listViewPay.setVisibility(View.GONE);
			all_btnID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			income_btnID.setTextColor(getResources().getColor(R.color.text_green));
			pay_btnID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			listIncome.clear();
			loadingData(2);
			break;
		case R.id.commission_pay_btnID:
			flag=3;
			listViewAll.setVisibility(View.GONE);
			listViewIncome.setVisibility(View.GONE);
			listViewPay.setVisibility(View.VISIBLE);
			all_btnID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			income_btnID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			pay_btnID.setTextColor(getResources().getColor(R.color.text_green));
			listPay.clear();
			loadingData(3);
			break;
		// The back arrow in the title bar closes the screen.
		case R.id.imgleft_white:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The parameter hides the field flag and is captured by the callback, so a response fills the
	 * list that asked for it even if the user has switched tabs meanwhile.
	 */
	private void loadingData(final int flag) {
		String url = "https://www.shop.example/mobile_new/distribute.php?act=lianbi_list&key="
				+ key
				+"&identifier="
				+ imei;
		SysoUtils.syso("-----------------------------");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		// the login key is masked in the log
		SysoUtils.syso("佣金列表的url是：" + (key == null ? url : url.replace("key=" + key, "key=***")));
		// The current time, formatted as yyyy-MM-dd HH:mm:ss, becomes the last-refresh label on
		// all three lists, not only the one being loaded.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String updataTime = sdf.format(new Date(System.currentTimeMillis()));
		listViewAll.setRefreshTime(updataTime);
		listViewIncome.setRefreshTime(updataTime);
		listViewPay.setRefreshTime(updataTime);
		// The login key travels both in the query string and in the POST parameters.
		RemoteDataHandler.asyncLoginPostDataString(url, params, application,
				new RemoteDataHandler.Callback() {
					public void dataLoaded(ResponseData data) {
						// Stops the spinners of the requesting list and turns off its load-more.
						// onRefresh turns load-more back on, but every response turns it off
						// again.
						if (flag==1) {
							listViewAll.stopLoadMore();
							listViewAll.stopRefresh();
							listViewAll.setPullLoadEnable(false);
						}else if (flag==2) {
							listViewIncome.stopLoadMore();
							listViewIncome.stopRefresh();
							listViewIncome.setPullLoadEnable(false);
						}else if (flag==3) {
							listViewPay.stopLoadMore();
							listViewPay.stopRefresh();
							listViewPay.setPullLoadEnable(false);
						}
						// On any other code the list keeps its old rows, though its spinners have
						// already been stopped above.
						if (data.getCode() == 200) {
							String json = data.getJson();
							SysoUtils.syso("脸币列表的json是：" + json);
							JSONArray array;
							try {
								array = new JSONArray(json);
								SysoUtils.syso("arrayshi:" + array.toString());
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.getJSONObject(i);
									String type=null;
									if (object.getString("type")==null) {
										type="";
									}else {
										type=object.getString("type");
									}
									// Only type "2" entries become rows, and all others are
									// skipped. A type-2 entry missing any read field throws
									// JSONException, which ends the loop; rows added before it
									// stay.
									if (type.equals("2")) {
										CommissionBean bean=new CommissionBean();
										bean.setType(type);
										bean.setType(object.getString("type"));
										bean.setBuyer_name(object.getString("buyer_name"));
										bean.setGoods_name(object.getString("goods_name"));
										bean.setChange_time(object.getString("change_time"));
										bean.setPay_points(object.getString("pay_points"));
										bean.setGoods_price(object.getString("goods_price"));
										String is_add=object.getString("is_add");
										bean.setIs_add(is_add);
										// Example: an entry with is_add "1" lands in listAll when
										// flag is 1 and in listIncome when flag is 2, but never in
										// listPay.
										if (flag==1) {
											listAll.add(bean);
										}else if(flag==2 && is_add.equals("1")){
											listIncome.add(bean);
										}else if (flag==3 && is_add.equals("0")) {
											listPay.add(bean);
										}
									}
									// Rebinds all three adapters and redraws them. This runs once
									// per array element, including the skipped ones.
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

	@Override
	public void onRefresh() {
		// Waits 500 ms on the main-thread handler before clearing and reloading.
		mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageno = 1;
				// Flag 1 and 2 are matched explicitly, and any other value takes the payout
				// branch. The list is cleared and load-more enabled before the request starts.
				if (flag==1) {
					listAll.clear();
					listViewAll.setPullLoadEnable(true);
					loadingData(flag);
				}else if (flag==2) {
					listIncome.clear();
					listViewIncome.setPullLoadEnable(true);
					loadingData(flag);
				}else{
					listPay.clear();
					listViewPay.setPullLoadEnable(true);
					loadingData(flag);
				}
				
			}
		}, 500);

	}

	@Override
	public void onLoadMore() {
		// Also delayed 500 ms. Every branch reloads the current tab without clearing it, so
		// returned rows are appended after the existing ones.
		mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageno++;
				if (flag==1) {
					loadingData(flag);
				}else if (flag==2) {
					loadingData(flag);
				}else {
					loadingData(flag);
				}
				
			}
		}, 500);

	}
}
