package com.teldabex.facelives.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.facelives.R;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款（isModify 为 true 时修改退款信息）
 */
public class GoodsReturnActivity extends Activity implements View.OnClickListener {

	private EditText cause_edt, money_edt, explan_edt;
	private MyShopApplication application;
	private String rec_id;
	private boolean isModify;
	/** 最多可退金额 */
	private double maxMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_return);
		((TitleBarViewWhite) findViewById(R.id.title_returnGoods)).initTitalBar(R.drawable.arrow_left,
				"申请退款", -1);
		findViewById(R.id.imgleft_white).setOnClickListener(this);
		application = (MyShopApplication) getApplicationContext();

		Intent intent = getIntent();
		rec_id = intent.getStringExtra("rec_id");
		isModify = intent.getBooleanExtra("isModify", false);
		// Both extras are required. A missing or non-numeric price or count throws here, before
		// the screen is shown. For example, "64.00" × "2" gives 128.0, shown as "最多可退￥128.00".
		maxMoney = Double.parseDouble(intent.getStringExtra("goods_price"))
				* Integer.parseInt(intent.getStringExtra("goods_number"));

		setTitleText(R.id.typeTitle, "*服务类型");
		setTitleText(R.id.causeTitle, "*退款原因");
		setTitleText(R.id.moneyTitle, "*退款金额");
		setTitleText(R.id.explan_title, "退款说明");
		((TextView) findViewById(R.id.type1)).setText("退款");
		((TextView) findViewById(R.id.maxMoneyID)).setText("最多可退￥" + new DecimalFormat("0.00").format(maxMoney));
		cause_edt = (EditText) findViewById(R.id.cause_edt);
		money_edt = (EditText) findViewById(R.id.money_edt);
		explan_edt = (EditText) findViewById(R.id.explan_edt);
		findViewById(R.id.return_commit).setOnClickListener(this);
	}

	/** 标题前的*号标红 */
	private void setTitleText(int id, String text) {
		SpannableString span = new SpannableString(text);
		if (text.startsWith("*")) {
			// The red style covers only index 0 to 1, the leading "*". Titles without it stay
			// plain.
			span.setSpan(new TextAppearanceSpan(this, R.style.goodsReturn_red), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		((TextView) findViewById(id)).setText(span);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgleft_white:
			finish();
			break;
		case R.id.return_commit:
			String cause = cause_edt.getText().toString().trim();
			String money = money_edt.getText().toString().trim();
			if (TextUtils.isEmpty(cause)) {
				Toast.makeText(this, "请填写退款原因", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(money)) {
				Toast.makeText(this, "请填写退款金额", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// Only the parsed value is compared with maxMoney. The trimmed text as typed is
				// what commitData sends as refund_money.
				if (Double.parseDouble(money) > maxMoney) {
					Toast.makeText(this, "退款金额不能超过最多可退金额", Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (NumberFormatException e) {
				Toast.makeText(this, "退款金额不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			commitData(cause, money, explan_edt.getText().toString().trim());
			break;
		}
	}

	private void commitData(String cause, String money, String explan) {
		String key = application.getLoginKey();
		// The login key goes both in the query string and as the "key" form field.
		String url = "https://www.shop.example/mobile_new/user.php?act=refund&identifier="
				+ SharePreUtils.getString(this, "imei", "1") + "&key=" + key;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("rec_id", rec_id);
		params.put("refund_money", money);
		params.put("refund_reason", cause);
		params.put("refund_desc", explan);
		// "modify" is only sent when editing; a new refund request leaves it out.
		if (isModify) {
			params.put("modify", "1");
		}
		RemoteDataHandler.asyncLoginPostDataString(url, params, application, new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				String json = data.getJson();
				// A 200 body is plain text shown as the toast before closing. A 201 body is JSON
				// with "error". Any other code leaves the screen open with no message.
				if (data.getCode() == 200) {
					Toast.makeText(GoodsReturnActivity.this, json, Toast.LENGTH_SHORT).show();
					finish();
				} else if (data.getCode() == 201) {
					try {
						Toast.makeText(GoodsReturnActivity.this, new JSONObject(json).getString("error"),
								Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
