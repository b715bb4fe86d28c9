/*
 * Shows the user's saved delivery addresses and returns the tapped one to the caller. onCreate
 * wires the list and back button, then loadingData fetches the addresses asynchronously into the
 * shared lists field. The adapter reads that same list, so each load ends with
 * notifyDataSetChanged. A tap copies the bean's fields into an Intent, sets result code 10 and
 * finishes, so the caller must start this screen for a result and check for code 10.
 */
package com.teldabex.facelives.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.bean.AddressBean;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单时选择收货地址，选中后 setResult(10) 返回
 */
public class SelectAddressActivity extends Activity {

	private ListView listView;
	private AddressSelectAdapter adapter;
	/**
	 * Shared by the loader, the adapter and the click handler; ListView positions index straight
	 * into it.
	 */
	private List<AddressBean> lists = new ArrayList<AddressBean>();
	private MyShopApplication myShopApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_select);
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.title_address_select);
		title.initTitalBar(R.drawable.arrow_left, "选择收货地址", -1);
		findViewById(R.id.imgleft_white).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Cast to the app's Application subclass to reach the stored login key used by
		// loadingData.
		myShopApplication = (MyShopApplication) getApplicationContext();
		listView = (ListView) findViewById(R.id.listView_Address);
		adapter = new AddressSelectAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header or footer is added to this ListView, so the click position equals the
				// list index.
				AddressBean bean = lists.get(position);
				// Both the full names (province, city, district) and the short pro/cit/dis values
				// go back, so the caller can show or resend either form.
				Intent intent = new Intent();
				intent.putExtra("address_id", bean.getAddress_id());
				intent.putExtra("consignee", bean.getConsignee());
				intent.putExtra("tel", bean.getTel());
				intent.putExtra("province", bean.getProvince());
				intent.putExtra("city", bean.getCity());
				intent.putExtra("district", bean.getDistrict());
				intent.putExtra("address", bean.getAddress());
				intent.putExtra("pro", bean.getPro());
				intent.putExtra("cit", bean.getCit());
				intent.putExtra("dis", bean.getDis());
				// Uses code 10 rather than RESULT_OK, so the calling screen must compare against
				// 10; a back press finishes without setting this result.
				setResult(10, intent);
				finish();
			}
		});
		loadingData();
	}

	/** 收货地址列表 */
	private void loadingData() {
		// An empty string when no login key is stored; the request is still sent.
		String key = myShopApplication.getLoginKey();
		// Falls back to "1" when no imei has been saved.
		String imei = SharePreUtils.getString(this, "imei", "1");
		// The key and identifier go in the query string, and the key is also sent again as a POST
		// parameter below.
		String url = "https://www.shop.example/mobile_new/user.php?act=address_list&identifier=" + imei + "&key=" + key;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		RemoteDataHandler.asyncLoginPostDataString(url, params, myShopApplication, new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				// Any code other than 200 leaves the current list and screen untouched.
				if (data.getCode() == 200) {
					// Clearing first makes a reload replace the entries rather than append; the
					// body is parsed as a JSON array of address objects.
					lists.clear();
					try {
						JSONArray array = new JSONArray(data.getJson());
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							AddressBean bean = new AddressBean();
							// getString throws if a field is missing, which jumps to the catch and
							// drops that entry and every one after it, while entries already added
							// stay.
							bean.setAddress_id(object.getString("address_id"));
							bean.setConsignee(object.getString("consignee"));
							bean.setTel(object.getString("tel"));
							bean.setProvince(object.getString("province"));
							bean.setCity(object.getString("city"));
							bean.setDistrict(object.getString("district"));
							bean.setAddress(object.getString("address"));
							bean.setPro(object.getString("pro"));
							bean.setCit(object.getString("cit"));
							bean.setDis(object.getString("dis"));
							bean.setDefaulta(object.getString("defaulta"));
							lists.add(bean);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs even after a parse error, so whatever was parsed before the failure is
					// still shown.
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	class AddressSelectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through the HoldView tag, so findViewById runs only when a row is
		 * first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoldView hold;
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectAddressActivity.this).inflate(R.layout.item_listview_address_select, null);
				hold = new HoldView();
				hold.isDefaultID = (TextView) convertView.findViewById(R.id.isDefaultID);
				hold.img_selecedID = (ImageView) convertView.findViewById(R.id.img_selecedID);
				hold.address_item = (TextView) convertView.findViewById(R.id.address_item);
				hold.name_item = (TextView) convertView.findViewById(R.id.name_item);
				hold.telNum_item = (TextView) convertView.findViewById(R.id.telNum_item);
				convertView.setTag(hold);
			} else {
				hold = (HoldView) convertView.getTag();
			}
			AddressBean bean = lists.get(position);
			hold.name_item.setText(bean.getConsignee());
			hold.telNum_item.setText(bean.getTel());
			// The parts are joined with no separator: short names A, B, C and street D show as
			// ABCD.
			hold.address_item.setText(bean.getPro() + bean.getCit() + bean.getDis() + bean.getAddress());
			// 默认地址
			boolean isDefault = "1".equals(bean.getDefaulta());
			hold.isDefaultID.setVisibility(isDefault ? View.VISIBLE : View.GONE);
			hold.img_selecedID.setImageResource(isDefault ? R.drawable.gouxuan : R.drawable.default_delete);
			return convertView;
		}
	}

	class HoldView {
		TextView isDefaultID;
		ImageView img_selecedID;
		TextView address_item;
		TextView name_item;
		TextView telNum_item;
	}
}
