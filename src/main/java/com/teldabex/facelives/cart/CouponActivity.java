/*
 * Lets the user lower an order's total in one of two ways and returns the choice to
 * BuyStep1Activity. The first way is a number of face coins typed into a field; the second is red
 * envelopes picked in a list. initView reads the price, the starting mode, the shop list and any
 * earlier deductions from the launching intent. It then wires the views and calls loadingData,
 * which fetches the user's coin balance into point. A text watcher clamps typed amounts against
 * both the price and that balance. onClick switches modes, and the done button calls back, which
 * puts the active mode's amount into the result intent.
 */
package com.teldabex.facelives.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.facelives.R;
import com.teldabex.facelives.adapter.CouponGridviewAdapter;
import com.teldabex.facelives.adapter.CouponListViewAdapter;
import com.teldabex.facelives.bean.BounsHongBaoBean;
import com.teldabex.facelives.bean.DianPuBean;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;
import com.teldabex.facelives.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 */
public class CouponActivity extends Activity implements View.OnClickListener {
	private LinearLayout ll_lianbiID, ll_hongbaoID;
	private ImageView img_lianbiID, img_couponID;
	private EditText edt_nums;
	private TextView tv_moneyID, lianbiPointsID, maybeUseID;
	private ListView listviewID;
	private MyGridViewAdapter adapter;
	/**
	 * Starts empty and is handed to gridviewAdapter; nothing in this class adds items to it.
	 */
	private List<BounsHongBaoBean> lists;
	private CouponListViewAdapter listViewAdapter;
	private CouponGridviewAdapter gridviewAdapter;
	// 传过来的一共需要多少钱
	private String price;
	/**
	 * Mode flag holding either "lianbi" (coins) or "hongbao" (red envelopes); back reads it to
	 * decide which extras to send.
	 */
	private String type = "lianbi";
	// 传过来的红包id和金额
	private String[] bonusID, bonusPrices, bonusID2;
	// 记录用户选择的红包
	private HashMap<String, String> bonusIDs;
	/**
	 * Shop list taken from the intent and passed to the list adapter.
	 */
	private List<DianPuBean> dianPuLists;
	private double deductionlianbi, deductionhongbao;// 记录连币所用量

	// 记录已经选中的红包和连币
	private int lianbiNum = 0;
	/**
	 * Stays 0 until loadingData succeeds, so the watcher clamps any positive entry to 0.0 before
	 * then whenever the price is above zero.
	 */
	private double point;// 用户可用的脸币数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		// 隐藏软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initTitle();
		initView();

	}

	/**
	 * The intent must carry dianPuLists and both bonus arrays, because their size and length are
	 * read without null checks. bonusPrices must be at least as long as bonusID.
	 */
	private void initView() {
		Intent intentPrice = getIntent();
		price = intentPrice.getStringExtra("price");
		type = intentPrice.getStringExtra("type");
		SysoUtils.syso("type:" + type);
		// A missing or empty type falls back to coin mode.
		if (TextUtils.isEmpty(type)) {
			type = "lianbi";
		}
		SysoUtils.syso("type2:" + type);
		dianPuLists = (List<DianPuBean>) intentPrice
				.getSerializableExtra("dianPuLists");
		// 获取连币和红包数据
		deductionlianbi = intentPrice.getDoubleExtra("deductionlianbiAfter", 0);
		bonusID = intentPrice.getStringArrayExtra("deductionhongbaoIDAfter");
		bonusPrices = intentPrice.getStringArrayExtra("bonusPricesAfter");
		SysoUtils.syso("dianPuLists的长度：" + dianPuLists.size() + "~~"
				+ dianPuLists.toString());

		ll_lianbiID = (LinearLayout) findViewById(R.id.ll_lianbiID);
		ll_hongbaoID = (LinearLayout) findViewById(R.id.ll_hongbaoID);
		img_lianbiID = (ImageView) findViewById(R.id.img_lianbiID);
		img_couponID = (ImageView) findViewById(R.id.img_couponID);
		edt_nums = (EditText) findViewById(R.id.edt_nums);
		edt_nums.setCursorVisible(true);
		// Restores an earlier coin deduction in both views; for example, 12.5 shows "12.5" in the
		// field and "-￥12.5" in the label.
		if (deductionlianbi > 0) {
			edt_nums.setText(deductionlianbi + "");
		}
		edt_nums.setSelection(edt_nums.getText().toString().length());
		// 抵扣金额
		tv_moneyID = (TextView) findViewById(R.id.tv_moneyID);
		if (deductionlianbi > 0) {
			tv_moneyID.setText("-￥" + deductionlianbi);
		}
		// 显示连币的个数
		lianbiPointsID = (TextView) findViewById(R.id.lianbiPointsID);
		// 最多可使用 数
		maybeUseID = (TextView) findViewById(R.id.maybeUseID);
		// The coin cap is shown as the order price.
		maybeUseID.setText("最多可使用" + price + "个");

		lists = new ArrayList<BounsHongBaoBean>();
		bonusIDs = new HashMap<String, String>();

		for (int i = 0; i < bonusID.length; i++) {
			SysoUtils.syso("bonusID:" + bonusID[i] + "~~bonusPrices:"
					+ bonusPrices[i]);
		}

		listviewID = (ListView) findViewById(R.id.listviewID);
		// The adapter receives the same array objects that onClick zeroes and back reads.
		listViewAdapter = new CouponListViewAdapter(CouponActivity.this, price,
				bonusID, bonusPrices);
		listviewID.setAdapter(listViewAdapter);
		listViewAdapter.setLists(dianPuLists);

		gridviewAdapter = new CouponGridviewAdapter(CouponActivity.this, lists);
		// Opening in envelope mode applies the same view changes as tapping ll_hongbaoID: it
		// clears the field, shows the list and swaps the two icons.
		if (type.equals("hongbao")) {
			type = "hongbao";
			edt_nums.setText("");
			// 隐藏软键盘
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			edt_nums.setCursorVisible(false);
			listviewID.setVisibility(View.VISIBLE);
			img_couponID.setBackground(getResources().getDrawable(
					R.drawable.zueanz));
			img_lianbiID.setBackground(getResources().getDrawable(
					R.drawable.wuxuanze));
		}

		ll_lianbiID.setOnClickListener(this);
		ll_hongbaoID.setOnClickListener(this);

		// Called after every view is bound, because the callback writes to lianbiPointsID.
		loadingData(price);

		edt_nums.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// strNums holds the text as it was on entry; the rewrites below change s and the
				// field but not strNums.
				String strNums = edt_nums.getText().toString().trim();
				SysoUtils.syso("strNums:" + strNums);
				if (strNums.equals("")) {
					tv_moneyID.setText("-￥0.00");
				}

				// Cuts input to two decimals, so "3.456" becomes "3.45". setText fires this
				// watcher again with the shorter text.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						edt_nums.setText(s);
						edt_nums.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." and the cursor is placed after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					edt_nums.setText(s);
					edt_nums.setSelection(2);
				}

				// A leading zero followed by a digit, such as "05", collapses the field to "0" and
				// stops; "0.5" passes through.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						edt_nums.setText(s.subSequence(0, 1));
						edt_nums.setSelection(1);
						return;
					}
				}

				if (!TextUtils.isEmpty(strNums)) {
					double nums;
					// Text that starts with a dot counts as zero coins.
					if (strNums.substring(0, 1).equals(".")) {
						nums = 0;
					} else {
						nums = Double.parseDouble(strNums);
					}
					// price must be numeric, otherwise parseDouble throws. The cap is the smaller
					// of price and point. Example: with price 30 and point 20, typing 25 takes the
					// second branch, so the label shows "-￥20.0" and the field is reset to "20.0".
					double pricesMoney = Double.parseDouble(price);
					String pointStr = String.valueOf(point);
					// 如果脸币不少于商品价格
					if (pricesMoney <= point) {
						// 如果用户输入的连币数在范围内
						if (nums >= 0 && nums <= pricesMoney) {
							tv_moneyID.setText("-￥" + nums);
						} else if (nums > pricesMoney) {// 脸币用量超出范围
							tv_moneyID.setText("-￥" + pricesMoney);
							edt_nums.setText(pricesMoney + "");
							edt_nums.setSelection(edt_nums.getText().length());
						}
					} else if (pricesMoney > point) {// 如果收货总金额大于用户拥
														// 有脸币则取小的
						// 如果用户输入的连币数在范围内
						if (nums >= 0 && nums <= point) {
							tv_moneyID.setText("-￥" + nums);
						} else if (nums > point) {
							tv_moneyID.setText("-￥" + pointStr);
							edt_nums.setText(pointStr);
							edt_nums.setSelection(pointStr.length());
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Sends the login key, a device identifier and the price. A 200 response fills point and the
	 * balance label; a 201 response shows the server's error text. Other codes are ignored, and
	 * JSON errors are only printed.
	 */
	private void loadingData(String price) {
		final MyShopApplication application = (MyShopApplication) getApplicationContext();
		String key = application.getLoginKey();
		// Falls back to "1" when no identifier has been stored.
		String imei = SharePreUtils.getString(CouponActivity.this, "imei", "1");
		String url = "https://www.shop.example/mobile_new/flow.php?step=gethonglian&key="
				+ key + "&identifier=" + imei + "&price=" + price;
		// The key is masked before the URL is logged.
		SysoUtils.syso("获取红包、脸币的url是：" + url.replace("key=" + key, "key=***"));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		RemoteDataHandler.asyncLoginPostDataString(url, params, application,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						if (data.getCode() == 200) {
							String json = data.getJson();
							SysoUtils.syso("获取红包、脸币的json是：" + json);
							try {
								JSONObject jo = new JSONObject(json);
								String points = jo.getString("points");
								point = Double.parseDouble(points);
								lianbiPointsID.setText("您还有" + points + "个" + "脸币可以使用");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (data.getCode() == 201) {
							String json = data.getJson();
							try {
								JSONObject jo = new JSONObject(json);
								String error = jo.getString("error");
								if (error != null) {
									ToastUtil.show(CouponActivity.this, error,
											Toast.LENGTH_SHORT);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
				});
	}

	/**
	 * The left button closes without a result; the right "完成" button calls back.
	 */
	private void initTitle() {
		TitleBarViewWhite titleBar = (TitleBarViewWhite) findViewById(R.id.title_coupon);
		titleBar.initTitalBar(R.drawable.arrow_left, "确认订单", "完成");
		TextView imgleft = (TextView) findViewById(R.id.imgleft_white);
		imgleft.setOnClickListener(this);
		TextView imgright = (TextView) findViewById(R.id.imgright_white);
		imgright.setTextColor(getResources().getColor(R.color.text_green));
		imgright.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_lianbiID:
			// Leaving envelope mode overwrites every entry of the shared arrays in place with "0"
			// and "0.00", so earlier picks are lost. The coin field keeps its text.
			type = "lianbi";
			for (int i = 0; i < bonusID.length; i++) {
				bonusID[i] = "0";
				bonusPrices[i] = "0.00";
				SysoUtils.syso("bonusID:" + bonusID[i] + "~~bonusPrices:"
						+ bonusPrices[i]);
			}
			edt_nums.setCursorVisible(true);
			listviewID.setVisibility(View.GONE);
			img_lianbiID.setBackground(getResources().getDrawable(
					R.drawable.zueanz));
			img_couponID.setBackground(getResources().getDrawable(
					R.drawable.wuxuanze));
			break;
		case R.id.ll_hongbaoID:
			type = "hongbao";
			// Clearing the field fires the watcher, which sets the label to "-￥0.00".
			edt_nums.setText("");
			// 隐藏软键盘
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			edt_nums.setCursorVisible(false);
			listviewID.setVisibility(View.VISIBLE);
			img_couponID.setBackground(getResources().getDrawable(
					R.drawable.zueanz));
			img_lianbiID.setBackground(getResources().getDrawable(
					R.drawable.wuxuanze));
			break;
		case R.id.imgleft_white:
			// Finishes without calling setResult, so the caller receives RESULT_CANCELED.
			this.finish();
			break;
		case R.id.imgright_white:
			back();
			break;
		}
	}

	/**
	 * Sends result code 20 to the caller along with extras for the current mode.
	 */
	private void back() {
		Intent intent = new Intent(CouponActivity.this,
				BuyStep1Activity.class);
		if (type.equals("lianbi")) {
			// substring(2) strips the "-￥" prefix that the watcher and initView put on the label;
			// for example, "-￥12.5" yields 12.5.
			String strMoney = tv_moneyID.getText().toString().trim()
					.substring(2);
			double money = Double.parseDouble(strMoney);
			intent.putExtra("deductionlianbi", money);
			intent.putExtra("type", "lianbi");

		}
		// 获取用户勾选的红包的id 、值
		if (type.equals("hongbao")) {
			// Counts pairs of equal IDs at different positions, skipping "0", which marks no pick.
			// For {"7","7","0"}, i=0 with j=1 adds 1, so a toast appears and the screen stays
			// open.
			int num = 0;
			SysoUtils.syso("bonusID长度：" + bonusID.length);
			for (int i = 0; i < bonusID.length - 1; i++) {
				for (int j = 1; j < bonusID.length; j++) {
					if (i != j) {
						if (bonusID[i].equals(bonusID[j])) {
							if (!bonusID[i].equals("0")
									&& !bonusID[j].equals("0")) {
								num++;
								SysoUtils.syso("ij是：" + i + "~~j：" + j);
							}
						}
					}
				}
				SysoUtils.syso("bounsID:" + bonusID[i]);
			}
			SysoUtils.syso("num:" + num);
			if (num > 0) {
				ToastUtil.show(CouponActivity.this, "请选择不同的红包");
				return;
			}
			
			// Sums every price; for example, "5.00", "0.00" and "10.00" give 15.0. Each entry must
			// parse as a number.
			double allBonusPrice=0.0;
			for (int i = 0; i < bonusPrices.length; i++) {
				SysoUtils.syso("bonusPrices:" + bonusPrices[i]);
				double bonusPrice = Double.parseDouble(bonusPrices[i]);
				allBonusPrice += bonusPrice;
				
			}
			SysoUtils.syso("bonusPrice:"+allBonusPrice);
			intent.putExtra("deductionhongbao", allBonusPrice);
			intent.putExtra("type", "hongbao");
			// The receiver must read this exact key, spelled "bounsID".
			intent.putExtra("bounsID", bonusID);
			intent.putExtra("bonusPrices", bonusPrices);
			SysoUtils.syso("11111111111~~deduction:" + allBonusPrice
					+ "~~~type:hongbao" + "~~~bounsID是：" + bonusID);

		}
		setResult(20, intent);
		this.finish();
	}

	/**
	 * Caches a row's text view so recycled rows skip findViewById.
	 */
	class HoldView {
		TextView item_text;
	}

	/**
	 * Grid adapter over its own list, starting empty; each cell shows an envelope's type_money as
	 * "￥<amount>元".
	 */
	class MyGridViewAdapter extends BaseAdapter {
		private Context context;
		private List<BounsHongBaoBean> list;

		public MyGridViewAdapter(Context context) {
			this.context = context;
			list = new ArrayList<BounsHongBaoBean>();
		}

		public List<BounsHongBaoBean> getList() {
			return list;
		}

		/**
		 * Replaces the list reference without calling notifyDataSetChanged.
		 */
		public void setList(List<BounsHongBaoBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoldView hold;
			// Inflates a row only when none is recycled and stores its holder in the tag; recycled
			// rows reuse that holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_hongbao, null);
				hold = new HoldView();
				hold.item_text = (TextView) convertView
						.findViewById(R.id.item_text);
				convertView.setTag(hold);
			} else {
				hold = (HoldView) convertView.getTag();
			}
			BounsHongBaoBean bean = list.get(position);
			hold.item_text.setText("￥" + bean.getType_money() + "元");
			return convertView;
		}
	}
}
