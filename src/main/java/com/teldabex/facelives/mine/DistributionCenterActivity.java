/*
 * Shows the user's distribution earnings and referral counts, and renders their invitation link as
 * a coloured QR code. initView reads the login key and then starts two asynchronous requests.
 * loadinvitationData fetches the link text and passes it to createQRImage, and loadingData fetches
 * balances and per-level member counts into the text views. The click handler opens withdrawal,
 * commission detail, invitation and the three per-level detail screens. It forwards the pay_points
 * value saved by the last successful stats response.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.teldabex.facelives.R;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.home.InvitationActivity;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;
import com.teldabex.facelives.utils.ToastUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributionCenterActivity extends Activity implements
		View.OnClickListener {
	/**
	 * myApplication and application hold the same application object, since both come from
	 * getApplicationContext.
	 */
	private MyShopApplication myApplication;
	private TextView all_day, two_all_day, three_all_day;
	private TextView first_yesterday, first_sevenday, first_onemonth,
			two_yesterday, two_sevenday, two_onemonth, three_yesterday,
			three_sevenday, three_onemonth;
	private RelativeLayout commission_detail;
	private TextView accumulative, not_facebi, valid;

	private Button withdraw_deposit;
	private Intent intent;
	/**
	 * Set from the stats response and forwarded to WithdrawActivity. It is null if withdrawal is
	 * tapped before a successful response.
	 */
	private String pay_points;
	private TextView firstDistributionID, secondDistributionID,
			thirdDistributionID;
	private MyShopApplication application;
	private String key;
	private String imei;
	private LinearLayout ll_sweepIVs;
	private ImageView sweepIVs;
	/**
	 * These dimensions size the QR encode, the pixel buffer and the bitmap together, so all three
	 * stay the same size.
	 */
	private int QR_WIDTH = 200;
	private int QR_HEIGHT = 200;

	String URL = "https://www.shop.example/mobile_new/distribute.php?key="
			+ key + "&identifier=" + imei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_distribution_center);
		myApplication = (MyShopApplication) getApplicationContext();
		initView();
	}

	private void initView() {
		first_yesterday = (TextView) findViewById(R.id.first_yesterday);
		first_sevenday = (TextView) findViewById(R.id.first_sevenday);
		first_onemonth = (TextView) findViewById(R.id.first_onemonth);
		all_day = (TextView) findViewById(R.id.all_day);
		ll_sweepIVs = (LinearLayout) findViewById(R.id.ll_sweepIVs);

		two_yesterday = (TextView) findViewById(R.id.two_yesterday);
		two_sevenday = (TextView) findViewById(R.id.two_sevenday);
		two_onemonth = (TextView) findViewById(R.id.two_onemonth);
		two_all_day = (TextView) findViewById(R.id.two_all_day);

		three_yesterday = (TextView) findViewById(R.id.three_yesterday);
		three_sevenday = (TextView) findViewById(R.id.three_sevenday);
		three_onemonth = (TextView) findViewById(R.id.three_onemonth);
		three_all_day = (TextView) findViewById(R.id.three_all_day);

		withdraw_deposit = (Button) findViewById(R.id.withdraw_deposit);
		withdraw_deposit.setOnClickListener(this);

		ll_sweepIVs.setOnClickListener(this);

		commission_detail = (RelativeLayout) findViewById(R.id.commission_detail);
		commission_detail.setOnClickListener(this);

		not_facebi = (TextView) findViewById(R.id.not_facebi);
		valid = (TextView) findViewById(R.id.valid);
		accumulative = (TextView) findViewById(R.id.accumulative);

		application = (MyShopApplication) getApplicationContext();
		// key must be set before loadinvitationData runs below, because that method builds its URL
		// from this field.
		key = application.getLoginKey();
		imei = SharePreUtils.getString(this, "imei", "1");

		sweepIVs = (ImageView) findViewById(R.id.sweepIVs);

		firstDistributionID = (TextView) findViewById(R.id.firstDistributionID);
		secondDistributionID = (TextView) findViewById(R.id.secondDistributionID);
		thirdDistributionID = (TextView) findViewById(R.id.thirdDistributionID);
		firstDistributionID.setOnClickListener(this);
		secondDistributionID.setOnClickListener(this);
		thirdDistributionID.setOnClickListener(this);

		loadinvitationData();

		initTitle();
		// 发起请求
		loadingData();
	}

	private void initTitle() {
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.distributioncenter_title);
		title.initTitalBar(R.drawable.arrow_left, "分销中心", -1);
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_sweepIVs:
			Intent intent2 = new Intent(this, InvitationActivity.class);
			startActivity(intent2);
			break;
		case R.id.withdraw_deposit:
			intent = new Intent(this, WithdrawActivity.class);
			intent.putExtra("pay_points", pay_points);
			startActivity(intent);
			break;
		case R.id.firstDistributionID:
			Intent intentfirst = new Intent(this, DistributionDetailsActivity.class);
			// Each level screen gets a different "grade" value: parent_id, grandparent_id or
			// grandgrandparent_id.
			intentfirst.putExtra("grade", "parent_id");
			startActivity(intentfirst);
			break;
		case R.id.secondDistributionID:
			Intent intentsecond = new Intent(this, DistributionDetailsActivity.class);
			intentsecond.putExtra("grade", "grandparent_id");
			startActivity(intentsecond);
			break;
		case R.id.thirdDistributionID:
			Intent intentthird = new Intent(this, DistributionDetailsActivity.class);
			intentthird.putExtra("grade", "grandgrandparent_id");
			startActivity(intentthird);
			break;
		case R.id.commission_detail:
			intent = new Intent(this, CommissionDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.imgleft_white:// 返回
			finish();
			break;
		}
	}

	/**
	 * 初始化数据
	 */
	private void loadingData() {
		// Reads the key and identifier into locals that shadow the fields of the same names.
		String key = myApplication.getLoginKey();
		String imei = SharePreUtils.getString(DistributionCenterActivity.this, "imei", "1");
		String url = "https://www.shop.example/mobile_new/distribute.php?key="+ key + "&identifier=" + imei;
		HashMap<String, String> params = new HashMap<String, String>();
		// The login key travels both in the query string and as a posted parameter.
		params.put("key", myApplication.getLoginKey());
		// 不记录登录key
		SysoUtils.syso("url是：" + url.substring(0, url.indexOf('?')));
		System.out.println();
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						if (data.getCode() == 200) {
							String json = data.getJson();
							SysoUtils.syso("分销中心--------------的json是：" + json);
							try {
								JSONObject object = new JSONObject(json);
								// The three money fields are shown with a 元 suffix. pay_points is
								// also kept for the withdraw screen.
								String weidaozhan = object.getString("weidaozhan");
								not_facebi.setText(weidaozhan + "元");
								String pay_points1 = object.getString("pay_points");
								valid.setText(pay_points1 + "元");
								String leiji = object.getString("leiji");
								accumulative.setText(leiji + "元");

								pay_points = object.getString("pay_points");

								// "count" is read as text and parsed again; within it, "all",
								// "yue", "qitian" and "zuotian" each hold parent, grandparent and
								// grandgrandparent counts.
								JSONObject object2 = new JSONObject(object
										.getString("count"));
								JSONObject object3 = new JSONObject(object2
										.getString("all"));
								// The "all" totals go to the all_day views, one per level.
								String parent = object3.getString("parent");
								all_day.setText(parent + "人");
								String grandparent = object3
										.getString("grandparent");
								two_all_day.setText(grandparent + "人");
								String grandgrandparent = object3
										.getString("grandgrandparent");
								three_all_day.setText(grandgrandparent + "人");

								// "yue" fills the one-month column.
								JSONObject object4 = new JSONObject(object2
										.getString("yue"));
								String parent1 = object4.getString("parent");
								first_onemonth.setText(parent1 + "人");
								String grandparent1 = object4
										.getString("grandparent");
								two_onemonth.setText(grandparent1 + "人");
								String grandgrandparent1 = object4
										.getString("grandgrandparent");
								three_onemonth.setText(grandgrandparent1 + "人");

								// "qitian" fills the seven-day column.
								JSONObject object7 = new JSONObject(object2
										.getString("qitian"));
								String parent2 = object7.getString("parent");
								first_sevenday.setText(parent2 + "人");
								String grandparent2 = object7
										.getString("grandparent");
								two_sevenday.setText(grandparent2 + "人");
								String grandgrandparent2 = object7
										.getString("grandgrandparent");
								three_sevenday.setText(grandgrandparent2 + "人");

								// "zuotian" fills the yesterday column.
								JSONObject object5 = new JSONObject(object2
										.getString("zuotian"));
								String parent3 = object5.getString("parent");
								first_yesterday.setText(parent3 + "人");
								String grandparent3 = object5
										.getString("grandparent");
								two_yesterday.setText(grandparent3 + "人");
								String grandgrandparent3 = object5
										.getString("grandgrandparent");
								three_yesterday.setText(grandgrandparent3 + "人");

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Encodes the text as a UTF-8 QR code and paints the dark modules in a fixed ARGB colour
	 * chosen by the quadrant they fall in. Null or empty text returns at once and leaves the image
	 * unchanged.
	 */
	public void createQRImage(String url) {
		try {
			if (url == null || "".equals(url) || url.length() < 1) {
				return;
			}
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置字符编码
			// QRCodeWriter scales the code to the requested size, so the matrix is QR_WIDTH by
			// QR_HEIGHT and matches the buffer below.
			BitMatrix matrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
			// Row-major buffer: pixel (x, y) sits at y * QR_WIDTH + x, for example (5, 2) at index
			// 405.
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (matrix.get(x, y)) {
						// The quadrant tests are strict, so the top-right quadrant and the centre
						// row and column at 100 fall to the black case. A dark module at (100,
						// 150) matches no quadrant and is painted black.
						if (x < QR_WIDTH / 2 && y < QR_HEIGHT / 2) {
							pixels[y * QR_WIDTH + x] = 0xff0094ff;
							Integer.toHexString(new Random().nextInt());
						} else if (x < QR_WIDTH / 2 && y > QR_HEIGHT / 2) {
							pixels[y * QR_WIDTH + x] = 0xfffed545;
						} else if (x > QR_WIDTH / 2 && y > QR_HEIGHT / 2) {
							pixels[y * QR_WIDTH + x] = 0xff5acf00;
						} else {
							pixels[y * QR_WIDTH + x] = 0xFF000000;
						}

					} else {
						// Light modules are opaque white.
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap1 = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			// The stride equals QR_WIDTH because the buffer has no padding between rows.
			bitmap1.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			SysoUtils.syso("-sssssssssssssssssssssssssssssss----------------");
			// FIT_XY stretches the 200×200 bitmap to the view's bounds.
			sweepIVs.setScaleType(ImageView.ScaleType.FIT_XY);
			sweepIVs.setImageBitmap(bitmap1);

		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the user's invitation link with a GET that carries the login key.
	 */
	public void loadinvitationData() {
		String URL = "https://www.shop.example/mobile_new/user.php?act=getURL&key="
				+ key;
		// 不记录登录key
		SysoUtils.syso("URL:" + URL.substring(0, URL.indexOf('?')));
		RemoteDataHandler.asyncDataStringGet(URL,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						if (data.getCode() == 200) {
							// The 200 body is used as raw text, not parsed as JSON, and becomes
							// the content of the QR code.
							String nickName = data.getJson();
							SysoUtils.syso("nickName-----" + nickName);
							createQRImage(nickName);
						} else if (data.getCode() == 201) {
							String json = data.getJson();
							try {
								JSONObject object = new JSONObject(json);
								String error = object.getString("error");
								if (error != null) {
									ToastUtil.show(DistributionCenterActivity.this,error);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}
				});

	}

}
