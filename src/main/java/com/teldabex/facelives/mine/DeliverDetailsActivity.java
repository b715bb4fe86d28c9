/*
 * Shows the tracking history for one shipment, built from the carrier name, waybill number, item
 * count and product image passed in the starting Intent. initView fills the header from those
 * extras and then calls loadingData, which fetches the tracking record once. The response sets the
 * status text and the carrier phone number, and fills deliverList, which is sorted newest first
 * and handed to DeliverAdapter. Tapping the phone line, or a tracking entry whose text holds an
 * 11-digit number, opens a confirm dialog that starts a phone call.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldabex.facelives.R;
import com.teldabex.facelives.adapter.DeliverAdapter;
import com.teldabex.facelives.bean.DeliverBean;
import com.teldabex.facelives.common.AnimateFirstDisplayListener;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.common.SystemHelper;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.custom.XListView;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliverDetailsActivity extends Activity implements View.OnClickListener {
	private ImageView img_goodsID;
	private TextView statesID, deliverNameID, deliverNoID, deliverTelID,
			goodsNumsID;
	private XListView listViewID;
	/**
	 * Filled only by loadingData and also passed to the adapter, so the list rows and the
	 * item-click lookup read the same entries.
	 */
	private List<DeliverBean> deliverList;
	private DeliverAdapter adapter;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private String imei;
	private String key;
	private String shipping_name;
	private String invoice_no;
	private MyShopApplication application;
	/**
	 * Stays null until a 200 response arrives, so tapping the phone line before then does nothing.
	 */
	private String tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deliverdetails);
		initTitle();
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		shipping_name = intent.getStringExtra("shipping_name");
		invoice_no = intent.getStringExtra("invoice_no");
		String nums = intent.getStringExtra("size");
		String imgurl = intent.getStringExtra("imgurl");
		SysoUtils.syso("nums是：" + nums + "~~imgurl~~:" + imgurl);
		application = (MyShopApplication) getApplicationContext();
		key = application.getLoginKey();
		// key and imei are stored here, but the tracking request in loadingData does not send
		// them.
		imei = SharePreUtils.getString(this, "imei", "1");
		deliverList = new ArrayList<DeliverBean>();
		img_goodsID = (ImageView) findViewById(R.id.img_goodsID);
		statesID = (TextView) findViewById(R.id.statesID);
		deliverNameID = (TextView) findViewById(R.id.deliverNameID);
		deliverNoID = (TextView) findViewById(R.id.deliverNoID);
		deliverTelID = (TextView) findViewById(R.id.deliverTelID);
		goodsNumsID = (TextView) findViewById(R.id.goodsNumsID);
		listViewID = (XListView) findViewById(R.id.listViewID);
		adapter = new DeliverAdapter(this);
		listViewID.setAdapter(adapter);
		// Both pull gestures are off because the whole history arrives in a single response.
		listViewID.setPullLoadEnable(false);
		listViewID.setPullRefreshEnable(false);

		deliverNoID.setText("运单编号：" + invoice_no);
		deliverNameID.setText("承运来源：" + shipping_name);

		deliverTelID.setOnClickListener(this);
		imageLoader.displayImage(imgurl, img_goodsID, options,
				animateFirstListener);
		// A size of "1" hides the count line; a size of "3" shows "3件商品".
		if (nums.equals("1")) {
			goodsNumsID.setVisibility(View.GONE);
		} else {
			goodsNumsID.setVisibility(View.VISIBLE);
			goodsNumsID.setText(nums + "件商品");
		}
		// The request is asynchronous, so the list stays empty until the callback fills it.
		loadingData();
		listViewID.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked list position is reduced by one to get the index into deliverList.
				final DeliverBean bean = deliverList.get(position - 1);
				if (bean != null) {
					// Only entries whose text contains an 11-digit run of digits offer a call;
					// otherwise nothing happens.
					String number = getPhoneNumber(bean.getContext());
					if (!TextUtils.isEmpty(number)) {

						final String number2 = number;
						AlertDialog.Builder alert = new AlertDialog.Builder(
								DeliverDetailsActivity.this);
						alert.setTitle("提示：");
						alert.setMessage("是否拨电话" + number2);
						final Intent intentCall = new Intent(
								Intent.ACTION_CALL);
						// The negative button carries the confirm label. ACTION_CALL dials at once
						// rather than opening the dialer, which Android allows only with the
						// CALL_PHONE permission.
						alert.setNegativeButton("确认",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										intentCall.setData(Uri.parse("tel:"
												+ number2));
										startActivity(intentCall);
									}
								});
						// The empty listener just lets the dialog close.
						alert.setNeutralButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
									}
								});
						alert.show();
					}
				}
			}
		});
	}

	/**
	 * Scans the text for the first run of 11 digits, where spaces, hyphens and parentheses may sit
	 * between digits. For "Tel: (138) 0000-0000" the letters and colon reset the run, the
	 * separators are skipped, and the result is "13800000000". For "call 12345 now" the 'n' resets
	 * the five collected digits, so null is returned.
	 */
	public String getPhoneNumber(String text) {
		char[] temp = text.toCharArray();
		String value = "";
		int licz = 0;
		for (int i = 0; i < temp.length; i++) {
			// After 11 digits are collected, the rest of the text is ignored, so a 12-digit run
			// yields its first 11 digits.
			if (licz < 11) {
				if (Character.toString(temp[i]).matches("[0-9]")) {
					value = value + Character.toString(temp[i]);
					++licz;
				} else if (Character.toString(temp[i]).matches(" |\\-|\\(|\\)")) {
				} else {
					// Any other character throws away the digits gathered so far.
					value = "";
					licz = 0;
				}
			}
		}
		// A run shorter than 11 digits, or empty text, gives null, which TextUtils.isEmpty treats
		// as no number.
		if (value.length() != 11)
			value = null;
		else
			value = value.trim();
		return value;
	}

	private void loadingData() {
		// The carrier name and waybill number go into the query string as received, with no
		// encoding.
		String url = "https://www.shop.example/mobile_new/kuaidi.php?com="
				+ shipping_name + "&nu=" + invoice_no;

		HashMap<String, String> params = new HashMap<String, String>();
		SysoUtils.syso("物流的url是：" + url);
		RemoteDataHandler.asyncLoginPostDataString(url, params, application,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						if (data.getCode() == 200) {
							String json = data.getJson();
							SysoUtils.syso("物流的json是：" + json);
							try {
								JSONObject object = new JSONObject(json);
								// getString throws JSONException when a key is missing, which
								// skips the rest of the parsing.
								String sta = object.getString("sta");
								tel = object.getString("tel");
								statesID.setText(sta);
								deliverTelID.setText("官方电话：" + tel);
								// "list" is read as a string and parsed again into an array of
								// objects, each with "context" and "time".
								String list = object.getString("list");
								JSONArray array = new JSONArray(list);
								for (int i = 0; i < array.length(); i++) {
									DeliverBean bean = new DeliverBean();
									JSONObject object2 = array.getJSONObject(i);
									String context = object2
											.getString("context");
									String time = object2.getString("time");
									bean.setContext(context);
									bean.setTime(time);
									deliverList.add(bean);
								}
								// The comparator puts the newest entry first, so the latest status
								// heads the list.
								Collections.sort(deliverList, comparator);
								adapter.setDeliverList(deliverList);
								adapter.notifyDataSetChanged();

							} catch (JSONException e1) {
								e1.printStackTrace();
							}

						} else if (data.getCode() == 201) {
							String json = data.getJson();
							try {
								JSONObject object = new JSONObject(json);
								String error = object.getString("error");
								if (error != null) {
									Toast.makeText(DeliverDetailsActivity.this,
											error, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Orders entries by their "yyyy-MM-dd HH:mm" time, latest first. An entry at 10:05 sorts
	 * before one at 09:30 on the same day.
	 */
	Comparator<DeliverBean> comparator = new Comparator<DeliverBean>() {
		@Override
		public int compare(DeliverBean lhs, DeliverBean rhs) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
			long date = 0;
			long date2 = 0;
			try {
				// An unparsable time keeps the value 0, so that entry sorts after every entry with
				// a valid time.
				date = df.parse(lhs.getTime()).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			try {
				date2 = df.parse(rhs.getTime()).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The return signs are reversed from ascending order to give the descending sort.
			if (date < date2) {
				return 1;
			} else if (date > date2) {
				return -1;
			} else {
				return 0;
			}

		}
	};

	private void initTitle() {
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.title_deliverDetails);
		title.initTitalBar(R.drawable.arrow_left, "查看物流", -1);
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgleft_white:// 返回
			finish();
			break;
		// 官方电话
		case R.id.deliverTelID:
			// The dialog is offered only after loadingData has set tel from a successful response.
			if (tel != null) {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						DeliverDetailsActivity.this);
				alert.setTitle("提示：");
				alert.setMessage("是否拨电话" + tel);
				final Intent intentCall = new Intent(Intent.ACTION_CALL);
				alert.setNegativeButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								intentCall.setData(Uri.parse("tel:" + tel));
								startActivity(intentCall);
							}
						});
				alert.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alert.show();
			}
			break;
		}
	}
}
