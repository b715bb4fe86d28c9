package com.teldabex.facelives.mine;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.facelives.R;
import com.teldabex.facelives.adapter.MenuItemAdapter;
import com.teldabex.facelives.bean.Area;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增收货地址
 */
public class AddNewAddressActivity extends Activity implements View.OnClickListener {

	private EditText edt_address, edt_mobileNum, edt_name;
	private TextView tv_address;
	private RelativeLayout rl_address;
	private Button btn_commit;
	private MyShopApplication application;
	private String imei;
	private PopupWindow addressWindow;
	private MenuItemAdapter[] adapters = new MenuItemAdapter[3];
	/** 省市区的名字和id */
	private final String[] address = new String[3];
	private final String[] addressID = { "", "", "" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_address);
		((TitleBarViewWhite) findViewById(R.id.title_addNewAddress)).initTitalBar(R.drawable.arrow_left, "新增地址", -1);
		findViewById(R.id.imgleft_white).setOnClickListener(this);
		application = (MyShopApplication) getApplicationContext();
		imei = SharePreUtils.getString(this, "imei", "1");
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		tv_address = (TextView) findViewById(R.id.tv_address);
		edt_address = (EditText) findViewById(R.id.edt_address);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_mobileNum = (EditText) findViewById(R.id.edt_mobileNum);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		rl_address.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgleft_white:
			finish();
			break;
		case R.id.rl_address:
			showAddress();
			break;
		case R.id.address_cancel:
			addressWindow.dismiss();
			break;
		case R.id.address_commit:
			String text = "";
			for (int i = 0; i < 3; i++) {
				if (address[i] != null) {
					text += (i == 0 ? "" : " ") + address[i];
				}
			}
			tv_address.setText(text);
			addressWindow.dismiss();
			break;
		case R.id.btn_commit:
			String region = tv_address.getText().toString().trim();
			String addresss = edt_address.getText().toString().trim();
			String name = edt_name.getText().toString().trim();
			String mobileNum = edt_mobileNum.getText().toString().trim();
			if (TextUtils.isEmpty(region)) {
				Toast.makeText(this, "收货地区不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(addresss)) {
				Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(this, "收货人不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(mobileNum)) {
				Toast.makeText(this, "联系方式不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (mobileNum.length() != 11 && mobileNum.length() != 12) {
				Toast.makeText(this, "请填入正确的联系方式", Toast.LENGTH_SHORT).show();
				return;
			}
			commitData(addresss, name, mobileNum);
			break;
		}
	}

	/** 提交新地址（不带address_id） */
	private void commitData(String addresss, String name, String mobileNum) {
		String key = application.getLoginKey();
		String url;
		try {
			url = "http://www.shop.example/mobile_new/user.php?act=act_edit_address&identifier=" + imei + "&key=" + key
					+ "&province=" + addressID[0] + "&city=" + addressID[1] + "&district=" + addressID[2] + "&address="
					+ URLEncoder.encode(addresss, "UTF-8") + "&consignee=" + URLEncoder.encode(name, "UTF-8") + "&tel="
					+ mobileNum;
		} catch (UnsupportedEncodingException e) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("province", addressID[0]);
		params.put("city", addressID[1]);
		params.put("district", addressID[2]);
		params.put("address", addresss);
		params.put("consignee", name);
		params.put("tel", mobileNum);
		RemoteDataHandler.asyncLoginPostDataString(url, params, application, new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				String json = data.getJson();
				if (data.getCode() == 200) {
					if (json.equals("您的收货地址信息已成功更新！")) {
						finish();
					}
				} else if (data.getCode() == 201) {
					try {
						Toast.makeText(AddNewAddressActivity.this, new JSONObject(json).getString("error"),
								Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/** 三级地区选择弹窗 */
	private void showAddress() {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_address, null);
		addressWindow = new PopupWindow(view, getResources().getDisplayMetrics().widthPixels,
				LayoutParams.WRAP_CONTENT, true);
		view.findViewById(R.id.address_cancel).setOnClickListener(this);
		view.findViewById(R.id.address_commit).setOnClickListener(this);
		int[] listIds = { R.id.listView, R.id.listView2, R.id.listView3 };
		int[] textSizes = { 17, 15, 13 };
		for (int i = 0; i < 3; i++) {
			final int level = i;
			adapters[i] = new MenuItemAdapter(this, new ArrayList<Area>(),
					i == 2 ? R.drawable.choose_item_right : R.drawable.choose_item_selected,
					R.drawable.choose_eara_item_selector);
			adapters[i].setTextSize(textSizes[i]);
			adapters[i].setOnItemClickListener(new MenuItemAdapter.OnItemClickListener() {

				@Override
				public void onItemClick(View view, int position) {
					Area area = (Area) adapters[level].getItem(position);
					address[level] = area.getRegion_name();
					addressID[level] = area.getRegion_id();
					// 重选上级时清空下级
					for (int j = level + 1; j < 3; j++) {
						address[j] = null;
						addressID[j] = "";
						adapters[j].setSelectedPositionNoNotify(-1, new ArrayList<Area>());
						adapters[j].notifyDataSetChanged();
					}
					if (level < 2) {
						loadArea(level + 1, "&id=" + area.getRegion_id());
					}
				}
			});
			((ListView) view.findViewById(listIds[i])).setAdapter(adapters[i]);
		}
		loadArea(0, "");
		addressWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		addressWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		addressWindow.showAtLocation(rl_address, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/** 取地区列表，parent为空时是省 */
	private void loadArea(final int level, String parent) {
		String url = "http://www.shop.example/mobile_new/user.php?act=ssxlist&identifier=" + imei + parent;
		RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					List<Area> items = new ArrayList<Area>();
					try {
						JSONArray array = new JSONArray(data.getJson());
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							Area bean = new Area();
							bean.setRegion_id(object.getString("region_id"));
							bean.setRegion_name(object.getString("region_name"));
							items.add(bean);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					adapters[level].setSelectedPositionNoNotify(-1, items);
					adapters[level].notifyDataSetChanged();
				}
			}
		});
	}
}
