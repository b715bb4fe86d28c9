/*
 * Shows the signed-in user's delivery addresses in a list, reloading them from the server on every
 * resume and letting the user edit, delete, mark as default or add an address. The adapter's
 * callbacks open the editor, confirm deletion in a dialog, or post a default-address request.
 * Delete and set-default both reload the list when the server reports success. Each server call
 * sends the login key, the stored device identifier and, where needed, an address id, and handles
 * the reply in a callback. Leaving through the title's back button or the back key returns the
 * default address text as the result.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.facelives.R;
import com.teldabex.facelives.adapter.AddressAdapter;
import com.teldabex.facelives.bean.AddressBean;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址界面
 */
public class AddressManageActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Shows the address count; loadingData rewrites it after each load and styles the digits of
	 * the count.
	 */
	private TextView addressNum;
	private MyShopApplication myShopApplication;
	
	/**key*/
	private String key;
	private ListView listView;
	private AddressAdapter adapter;
	/**
	 * Filled by loadingData and indexed by the position the adapter reports, so p in the callbacks
	 * must follow the sorted order this list holds.
	 */
	private List<AddressBean> lists;
	private boolean flag = false;
	
	
	private String addressFlag;

	/**手机的唯一标识*/
	private String imei;
	
	/**
	 * Concatenation of pro, cit, dis and address for the entry whose defaulta is "1". It stays
	 * null until such an entry is loaded and is not cleared on reload, so it keeps the old text if
	 * no entry is default.
	 */
	private String value;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consignee_address);
		initTitle();//初始化标题
		
		addressFlag = getIntent().getStringExtra("addressFlag");

		//实例化
		addressNum = (TextView) findViewById(R.id.addressNum);
		
		myShopApplication = (MyShopApplication) getApplicationContext();
		key = myShopApplication.getLoginKey();
		// Device identifier sent as the identifier parameter on every request; "1" when none has
		// been stored.
		imei = SharePreUtils.getString(this, "imei", "1");
		
		listView = (ListView) findViewById(R.id.listView_Address);
		adapter = new AddressAdapter(AddressManageActivity.this);
		lists = new ArrayList<AddressBean>();
		
		listView.setAdapter(adapter);
		//设置adapter 的接口
		adapter.setListener(new AddressAdapter.AddressManagerListener() {
			
			/**编辑该地址*/
			@Override
			public void editAddress(String addr_id,int p) {
				
				//编辑该地址的数据
				AddressBean bean = lists.get(p);
				if(bean != null){
					Intent intent = new Intent(AddressManageActivity.this,EditAddressActivity.class);
					
					// Province, city and district are passed with null replaced by an empty
					// string, so the editor never receives null extras.
					intent.putExtra("id", addr_id);
					intent.putExtra("province", bean.getProvince() == null ? "" : bean.getProvince());
					intent.putExtra("city", bean.getCity() == null ? "" : bean.getCity());
					intent.putExtra("district", bean.getDistrict() == null ? "" : bean.getDistrict());
					
					startActivity(intent);
				}
			}
			
			/**删除该地址*/
			@Override
			public void deleteAddress(final String addr_id,final int p) {
				
				// Deletion only runs after the user confirms; the cancel button just dismisses the
				// dialog.
				AlertDialog.Builder builder=new AlertDialog.Builder(AddressManageActivity.this);
				builder.setMessage("是否确认删除该地址");
				builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//删除该地址的数据
						deleteAddressLoad(addr_id, p);
						
						adapter.notifyDataSetChanged();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
			
					}
				});
				builder.show();
				
			}

			@Override
			public void setDefaultAddress(final String addr_id,final int p) {
			
				setDefaultAddressData(addr_id, p);
					
					
				adapter.notifyDataSetChanged();
				

			}

		});
		
	
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Loading here rather than in onCreate also refreshes the list after returning from the
		// add or edit screens, which are started without waiting for a result.
		loadingData();
	}

	/*****
	 * 设置默认地址的数据
	 * @param position 
	 * @param addr_id 
	 */
	private void setDefaultAddressData(final String addr_id, final int position) {
		
		// The key and id go both into the query string and into the posted params.
		String url = "https://www.shop.example/mobile_new/user.php?act=shemoaddress" + "&key="+key+"&identifier=" + imei + "&id="+addr_id;
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("key", key);
		params.put("id", addr_id);
		
		// The key is masked before the url is logged.
		SysoUtils.syso("设置默认的地址url是：" + url.replace("key=" + key, "key=***"));
		SysoUtils.syso("id 是：" + addr_id);
		RemoteDataHandler.asyncLoginPostDataString(url,
				params, myShopApplication, new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {

					if (data.getCode() == 200) {
						
						String json = data.getJson();
						SysoUtils.syso("设置默认的地址josn是：" + json);
						
						// Success is detected only by an exact match on the reply text; any other
						// 200 reply resets the icon of the adapter's held row instead.
						if(json.equals("已设置此地址为默认地址")){
							
							for (int i = 0; i < lists.size(); i++) {
								
								if(position == i){
									
									SysoUtils.syso("是第几个点击了："+position);
									adapter.hold.img_item.setImageResource(R.drawable.gouxuan);
								}else{
									
									adapter.hold.img_item.setImageResource(R.drawable.default_delete);
								}
								
							}
							//设置默认地址成功的提示框
							showDialog();
							// Reloading re-sorts the list so the new default moves to the top, and
							// it updates value for the back result.
							loadingData();
							
						}else{
							
							adapter.hold.img_item.setImageResource(R.drawable.default_delete);
		
						}
						
					}else {
						// Only a non-200 code shows the failure toast; a 200 reply with other text
						// shows nothing.
						Toast.makeText(AddressManageActivity.this, "设置默认地址失败", Toast.LENGTH_SHORT).show();
					}
					
				}
			});

	}


	/***
	 * 设置默认地址成功的提示框
	 */
	private void showDialog() {
		
		View setDefaultAddress_sucess = LayoutInflater.from(AddressManageActivity.this).inflate(R.layout.dialog_setdefaultaddress_sucess, null);
		
		Toast toast = new Toast(AddressManageActivity.this);
		toast.setView(setDefaultAddress_sucess);
		toast.setDuration(1000);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		
	}

	/***
	 * 删除某些地址的数据
	 */
	protected void deleteAddressLoad(String addr_id, final int position) {
		
		String url = "https://www.shop.example/mobile_new/user.php?act=drop_consignee&key="+key+"&identifier=" + imei + "&id="+addr_id;
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("key", key);
		params.put("id", addr_id);

		RemoteDataHandler.asyncLoginPostDataString(url,
					params, myShopApplication, new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {

						// Replies with a non-200 code are ignored, with no message to the user.
						if (data.getCode() == 200) {
							
							String json = data.getJson();
							// A reply other than the success text is parsed as a JSON object and
							// its error field is shown; a reply that is not such an object only
							// logs the exception.
							if(json.equals("已删除该地址")){
						
								Toast.makeText(AddressManageActivity.this, "已删除该地址", Toast.LENGTH_SHORT).show();
								loadingData();
							}else{
								JSONObject Object;
								try {
									
									Object = new JSONObject(json);
									String error = Object.getString("error");
									
									if(error != null){
										Toast.makeText(AddressManageActivity.this, error, Toast.LENGTH_LONG).show();
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
					}
				});
		
		
	}


	/**
	 * Fetches the address list as a JSON array, rebuilds lists from it, updates the count label,
	 * sorts the default entry first and hands lists to the adapter. getString throws JSONException
	 * for a missing field, and the catch only logs it, so one incomplete entry stops the adapter
	 * update after lists has already been cleared.
	 */
	private void loadingData() {
		
		String url = "https://www.shop.example/mobile_new/user.php?act=address_list&identifier="+imei+"&key="+key;
		SysoUtils.syso("收货地址的url是：" + url.replace("key=" + key, "key=***"));
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("key", key);

		RemoteDataHandler.asyncLoginPostDataString(url,
				params, myShopApplication, new RemoteDataHandler.Callback() {

				@Override
				public void dataLoaded(ResponseData data) {

					if (data.getCode() == 200) {
						
						String json = data.getJson();
						SysoUtils.syso("收货地址的json是：" + json);
						
						// Cleared before parsing so that entries do not pile up across reloads.
						lists.clear();
						try {
							JSONArray jsonArray = new JSONArray(json);
							
							for (int i = 0; i < jsonArray.length(); i++) {
								
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								AddressBean bean = new AddressBean();
								
								String province = jsonObject.getString("province") == null ? "" : jsonObject.getString("province");
								String city = jsonObject.getString("city") == null ? "" : jsonObject.getString("city");
								String district = jsonObject.getString("district") == null ? "" : jsonObject.getString("district");
								String address = jsonObject.getString("address") == null ? "" : jsonObject.getString("address");
								String address_id = jsonObject.getString("address_id") == null ? "" : jsonObject.getString("address_id");
								String cit = jsonObject.getString("cit") == null ? "" : jsonObject.getString("cit");
								String pro = jsonObject.getString("pro") == null ? "" : jsonObject.getString("pro");
								String dis = jsonObject.getString("dis") == null ? "" : jsonObject.getString("dis");
								
								
								bean.setCit(cit);
								bean.setPro(pro);
								bean.setDis(dis);
								bean.setProvince(province);
								bean.setCity(city);
								bean.setDistrict(district);
								bean.setAddress(address);
								bean.setConsignee(jsonObject.getString("consignee") == null ? "" : jsonObject.getString("consignee"));
								bean.setTel(jsonObject.getString("tel") == null ? "" : jsonObject.getString("tel"));
								bean.setAddress_id(address_id);
								
								// defaulta is kept as text; the comparator below parses it as an
								// int, so it must be numeric.
								String defaulta = jsonObject.getString("defaulta");
								bean.setDefaulta(defaulta);

								/***
								 * 记录默认地址，返回时传给上一个界面
								 */
								if(defaulta.equals("1")){
									
									value = pro+cit+dis+address;
									
								}
								
								lists.add(bean);
							}
							
							//设置显示已有多少个地址的数据
							addressNum.setText("已有"+lists.size()+"个地址(最多添加10个收货地址)");
							
							TextAppearanceSpan typeTitleSpan2 = new TextAppearanceSpan(AddressManageActivity.this, R.style.addressnums);
							
							String addressNums = addressNum.getText().toString().trim();
							SpannableString typeTitleString = new SpannableString(addressNums);
							
							// With a one-digit count the label is 19 characters long, so the span
							// covers index 2 only. A count of 10 makes it 20 characters, and the
							// span covers indices 2 and 3, the two digits.
							if(addressNums.length() == 19){
								
								typeTitleString.setSpan(typeTitleSpan2, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								
							}else{
								typeTitleString.setSpan(typeTitleSpan2, 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								
							}
							
							addressNum.setText(typeTitleString);
							
							/**
							 * 进行倒序排列
							 */
							Collections.sort(lists, new Comparator<AddressBean>() {  
								
								   @Override  
								   public int compare(AddressBean lhs, AddressBean rhs) {  
									// Returns 1 when lhs has the smaller defaulta, placing it
									// after rhs. With values 0 and 1, the default address (1) ends
									// up first.
									int flag = (Integer.parseInt(lhs.getDefaulta())< Integer.parseInt(rhs.getDefaulta()))?1:-1;
									   
									return flag;  
								   }  
								  });
							
							adapter.setLists(lists);
							adapter.notifyDataSetChanged();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					
				}
			});
	}
	


	private void initTitle() {
		TitleBarViewWhite title = (TitleBarViewWhite)findViewById(R.id.title_address);
		title.initTitalBar(R.drawable.arrow_left, "收货地址管理", "新增");//标题

		//返回按钮
		TextView imgleft_white = (TextView) findViewById(R.id.imgleft_white);
		imgleft_white.setOnClickListener(this);

		//添加新地址按钮
		TextView imgright_white = (TextView) findViewById(R.id.imgright_white);
		imgright_white.setTextColor(getResources().getColor(R.color.app_grean));
		imgright_white.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.imgleft_white:
			
			backForResult();
			break;
		case R.id.imgright_white:
			//新增地址的点击事件
			if(lists.size() >= 10){
				Toast.makeText(this, "最多只能添加10个收货地址", Toast.LENGTH_LONG).show();
				return;
			}
			
			Intent intent = new Intent(AddressManageActivity.this,AddNewAddressActivity.class);
			startActivity(intent);
			
			break;

		default:
			break;
		}
		
	}
	
	/***
	 * 将顾客地址的管理的值传递到修改和个人设置的界面上
	 */
	private void backForResult(){
		// The result goes back to whichever activity started this one for a result; the component
		// set on the intent does not route it.
		Intent intent = new Intent(AddressManageActivity.this,AcountSettingActivity.class);
		intent.putExtra("address", value);
		SysoUtils.syso("value是：" + value);
		// Result code 100 carries the address extra, which is null if no default address has been
		// loaded.
		setResult(100, intent);
		finish();
	}

	/**返回键的事件*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

    	// The back key also returns the default address through backForResult before the default
    	// key handling runs.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		backForResult();
    	}
    	
        return super.onKeyDown(keyCode, event);
    }
}
