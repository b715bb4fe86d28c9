/*
 * Collects a real name and an ID card number, rejects either one if it is blank after trimming,
 * and posts both with the stored login key to the certification endpoint. The request URL carries
 * the saved device identifier, which is "1" when none is stored, along with the key. On a reply
 * with code 200 the response body is shown as a toast and the screen closes. With code 201 the
 * JSON "error" field is shown instead.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.facelives.R;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;
import com.teldabex.facelives.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员认证：真实姓名+身份证号码
 */
public class CertificationActivity extends Activity implements View.OnClickListener {
	private EditText edt_nameID, edt_numbersID;
	private Button btn_commitID;
	private MyShopApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification);
		// Kept for its login key, which each submission reads.
		application = (MyShopApplication) getApplication();
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.title_certification);
		title.initTitalBar(R.drawable.arrow_left, "会员认证", -1);
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		// The title bar's left arrow closes the screen without submitting.
		left.setOnClickListener(this);
		edt_nameID = (EditText) findViewById(R.id.edt_nameID);
		edt_numbersID = (EditText) findViewById(R.id.edt_numbersID);
		btn_commitID = (Button) findViewById(R.id.btn_commitID);
		btn_commitID.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgleft_white:
			finish();
			break;
		case R.id.btn_commitID:
			String name = edt_nameID.getText().toString().trim();
			String number = edt_numbersID.getText().toString().trim();
			// The name is checked before the number, so at most one toast appears per tap.
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(CertificationActivity.this, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(number)) {
				Toast.makeText(CertificationActivity.this, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				commitCertification(name, number);
			}
			break;
		}
	}

	private void commitCertification(String name, String number) {
		String imei = SharePreUtils.getString(CertificationActivity.this, "imei", "1");
		String key = application.getLoginKey();
		String url = "https://www.shop.example/mobile_new/user.php?act=certification&identifier=" + imei + "&key=" + key;
		// The key is masked in the log, although the request itself still carries it.
		SysoUtils.syso("认证的url是：" + url.replace("&key=" + key, "&key=******"));
		HashMap<String, String> params = new HashMap<String, String>();
		// The key goes in the form body as well as in the URL query.
		params.put("key", key);
		params.put("true_name", name);
		params.put("card_no", number);
		RemoteDataHandler.asyncLoginPostDataString(url, params, application, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					ToastUtil.show(CertificationActivity.this, data.getJson());
					// The screen closes only on success, so the fields stay filled for another try
					// after a 201 reply.
					finish();
				} else if (data.getCode() == 201) {
					try {
						// If the reply has no "error" field, getString throws; the exception is
						// printed and no toast is shown.
						String error = new JSONObject(data.getJson()).getString("error");
						if (error != null) {
							ToastUtil.show(CertificationActivity.this, error);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
