/*
 * Lets the user edit a saved delivery address. When an address id arrives in the intent, it fills
 * the form from the server; the region can be picked again in a three-level popup, and the fields
 * are checked before the update is posted. Region lists are fetched asynchronously with HttpUtils,
 * and each response fills a shared list field that is passed through the Handler, which refreshes
 * the matching MenuItemAdapter. The chosen names and ids live in the address and addressID arrays:
 * the list click handlers write them, the popup's confirm button reads them to build the label,
 * and commitData sends the ids.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldabex.facelives.R;
import com.teldabex.facelives.adapter.MenuItemAdapter;
import com.teldabex.facelives.bean.Area;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the title back view, the region row, the commit button
 * and both popup buttons, so each of those clicks goes through onClick by view id.
 */
public class EditAddressActivity extends Activity implements View.OnClickListener {
	
	private EditText edt_address,edt_mobileNum,edt_name;
	private TextView tv_address;
	private RelativeLayout rl_address;
	private Button btn_commit;
	private MyShopApplication application;
	private PopupWindow addressWindow;
	private ListView firstListview, secondListview, thirdListview;
	private MenuItemAdapter firstAdapter, secondAdapter, thirdAdapter;
	/**
	 * Region lists shared by the network callbacks, the Handler and the adapters. Each getter
	 * returns this same list object and fills it later, so an adapter built right after the call
	 * starts on an empty or old list and shows the new rows only after the Handler runs.
	 */
	private List<Area> thirdItem = new ArrayList<Area>();
	private List<Area> secondItem = new ArrayList<Area>();
	private List<Area> firstItem = new ArrayList<Area>();
	/**
	 * Nothing in this class changes these from 0, so setDefaultSelect scrolls each list to its top
	 * and new second- and third-level adapters start with row 0 selected.
	 */
	private int firstPosition = 0, secondPosition = 0, thirdPosition = 0;
/**
 * Display names of the chosen province, city and district at indexes 0, 1 and 2. Null means that
 * level has not been picked, which decides how much of the label the confirm button writes.
 */
final String [] address = new String[3];
/**
 * Region ids sent on commit, seeded from the intent's province, city and district extras, so an
 * address whose region is not picked again keeps its original ids. Picking a higher level resets
 * the lower entries to "".
 */
final String [] addressID = new String[3];
	private String id;
	private String imei;
	/**
	 * Receives parsed region lists with what 1, 2 or 3 for the first, second or third level. It is
	 * created in a field initializer while the activity is constructed, so it is bound to the main
	 * looper and adapter updates run on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				firstItem = (List<Area>) msg.obj;
				// Each case swaps in the delivered list, moves the adapter's selection back to row
				// 0 and redraws. The adapter already exists here because showAddress and the click
				// handlers build it right after sending the request, before the response can be
				// handled.
				firstAdapter.setSelectedPositionNoNotify(0, firstItem);
				SysoUtils.syso("menuItem的长度是：" + firstItem.size());
				firstAdapter.notifyDataSetChanged();
				break;

			case 2:
				secondItem = (List<Area>) msg.obj;
				secondAdapter.setSelectedPositionNoNotify(0, secondItem);
				SysoUtils.syso("secondItem的长度是：" + secondItem.size());
				secondAdapter.notifyDataSetChanged();
				break;

			case 3:
				thirdItem = (List<Area>) msg.obj;
				thirdAdapter.setSelectedPositionNoNotify(0, thirdItem);
				SysoUtils.syso("thirdItem的长度是：" + thirdItem.size());
				thirdAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	/**
	 * One HttpUtils instance serves all three region requests.
	 */
	HttpUtils http = new HttpUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address);
		initTitle();
		initView();
	
	}

	/**
	 * Reads the address being edited from the intent, its id and its region ids. When the id is
	 * null no existing data is fetched and the form starts empty.
	 */
	private void initView() {
		Intent intent=getIntent();
		id=intent.getStringExtra("id");
		addressID[0]=intent.getStringExtra("province");
		addressID[1]=intent.getStringExtra("city");
		addressID[2]=intent.getStringExtra("district");
		
		
		SysoUtils.syso("传递的id是："+id);
		
		application=(MyShopApplication) getApplicationContext();
		// The stored device identifier, or "1" when none was saved, goes into every request URL as
		// identifier.
		imei=SharePreUtils.getString(this, "imei", "1");
		rl_address=(RelativeLayout) findViewById(R.id.rl_address);
		tv_address= (TextView) findViewById(R.id.tv_address);
		edt_address=(EditText) findViewById(R.id.edt_address);
		edt_name=(EditText) findViewById(R.id.edt_name);
		edt_mobileNum=(EditText) findViewById(R.id.edt_mobileNum);
		btn_commit=(Button) findViewById(R.id.btn_commit);
		if (id!=null) {
			loadingData(id);
		}
		
		rl_address.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
	}

	/**
	 * 先传递的key和id
	 * @param id
	 */
	private void loadingData(String id) {
		final String key=application.getLoginKey();
		// The key and the id are sent both in the query string and as POST parameters.
		String url="https://www.mall.example/mobile_new/user.php?act=editaddress"+"&key="+key+"&identifier="+imei+"&id="+id;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
	    params.put("id", id);
		SysoUtils.syso("edit address 前的url是："+url);
		RemoteDataHandler.asyncLoginPostDataString(url,params,application,new RemoteDataHandler.Callback() {
			
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json = data.getJson();
					SysoUtils.syso("edit address 前的json是："+json);
					JSONObject object;
					// Every getString runs before any setText, so a missing field throws
					// JSONException and leaves the whole form untouched. On success the label
					// reads province, city and district joined by single spaces.
					try {
						object = new JSONObject(json);
						String province=object.getString("province_na");
						String city=object.getString("city_na");
						String district=object.getString("district_na");
						String address=object.getString("address");
						String consignee=object.getString("consignee");
						String tel=object.getString("tel");
						tv_address.setText(province+" "+city+" "+district);
						edt_address.setText(address);
						edt_name.setText(consignee);
						edt_mobileNum.setText(tel);
						
						
					} catch (JSONException e) {
		
						e.printStackTrace();
					}
					
					
				}
			}
		});
		
	}

	/**
	 * Sets up the white title bar with a left arrow and a title, and sends the left view's clicks
	 * to onClick, which closes the screen.
	 */
	private void initTitle() {
		((TitleBarViewWhite) findViewById(R.id.title_editAddress)).initTitalBar(
				R.drawable.arrow_left, "编辑地址", -1);
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_address:
			showAddress();
			break;
		case R.id.btn_commit: {
			// The checks run in order: region label, street, consignee, phone. The first empty one
			// shows its toast and stops. All values are trimmed, so input of only spaces counts as
			// empty.
			String address=tv_address.getText().toString().trim();
			String addresss=edt_address.getText().toString().trim();
			String name=edt_name.getText().toString().trim();
			String mobileNum=edt_mobileNum.getText().toString().trim();
			if (TextUtils.isEmpty(address)) {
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
			int length = mobileNum.length();
			SysoUtils.syso("mobileNum的长度是："+length);
			// Only trimmed lengths of 11 or 12 pass. A 10-character entry is rejected here, while
			// any 11-character text passes because the characters themselves are not checked.
			if (mobileNum.length()!=11&&mobileNum.length()!=12) {
				Toast.makeText(this, "请填入正确的联系方式", Toast.LENGTH_SHORT).show();
				return; 
			}
			commitData(address,addresss,name,mobileNum);
			
			
			break;
		}
		case R.id.imgleft_white:
			finish();
			break;
		case R.id.address_cancel:
			// Cancel only closes the popup. Picks already made in the lists stay in address and
			// addressID, so the label keeps its old text while commitData sends the picked ids.
			addressWindow.dismiss();
			break;
		case R.id.address_commit:
			// Writes the most specific level picked. With a province and a city picked but no
			// district, address[2] is null and the label becomes "province city".
			if (address[2]!=null) {
				tv_address.setText(address[0]+" "+address[1]+" "+address[2]);
			}else if (address[1]!=null) {
				tv_address.setText(address[0]+" "+address[1]);
			}else if (address[0]!=null) {
				tv_address.setText(address[0]);
			}
			
			addressWindow.dismiss();
			break;
		}
	
	}

	private void commitData(String address,String addresss,String name,String mobileNum) {
		final String key=application.getLoginKey();
		// Region ids come from addressID, so the values seeded from the intent are sent when the
		// picker was never used. The edited record's id goes out as address_id.
		String url="https://www.mall.example/mobile_new/user.php?act=act_edit_address"+"&key="+key+"&identifier="+imei+"&province="+addressID[0]+"&city="+addressID[1]+"&district="+addressID[2]+"&address_id="+id;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("province", addressID[0]);
		params.put("city", addressID[1]);
		params.put("district",addressID[2]);
		params.put("address", addresss);
		params.put("consignee", name);
		params.put("tel", mobileNum);
		params.put("address_id",id);
		SysoUtils.syso("url是："+url);
		RemoteDataHandler.asyncLoginPostDataString(url,params,application,new RemoteDataHandler.Callback() {
			
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json = data.getJson();
					SysoUtils.syso("添加地址的json是：" + json);
					// The screen closes only when the response body equals this exact text. Any
					// other body, or a code other than 200, leaves the user on the form with no
					// message.
					if (json.equals("您的收货地址信息已成功更新！")) {
						finish();
					}
				}
			}
			
		});
	}

	
	private void showAddress() {
		// Builds a focusable popup as wide as the screen, shown at the bottom, holding three
		// cascading lists. Picking a first-level region fetches its children into the second list,
		// and picking one of those fills the third.
		View view=LayoutInflater.from(this).inflate(R.layout.pop_address, null);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		addressWindow=new PopupWindow(view, width, LayoutParams.WRAP_CONTENT, true);
		addressWindow.setContentView(view);
		addressWindow.setTouchable(true);
		TextView date_cancel=(TextView) view.findViewById(R.id.address_cancel);
		TextView date_commit=(TextView) view.findViewById(R.id.address_commit);
		firstListview = (ListView) view.findViewById(R.id.listView);
		secondListview = (ListView) view.findViewById(R.id.listView2);
		thirdListview = (ListView) view.findViewById(R.id.listView3);
		firstItem=getFirstItem();

		firstAdapter = new MenuItemAdapter(EditAddressActivity.this, firstItem,
				R.drawable.choose_item_selected,R.drawable.choose_eara_item_selector);
		firstAdapter.setTextSize(17);
		firstAdapter.setSelectedPositionNoNotify(0, firstItem);
		firstListview.setAdapter(firstAdapter);
		firstAdapter.setOnItemClickListener(new MenuItemAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				address[0]=firstItem.get(position).getRegion_name();
				addressID[0]=firstItem.get(position).getRegion_id();
				// A new province makes the old city and district meaningless, so their names go to
				// null and their ids to "" before the second list is fetched again.
				address[1]=address[2]=null;
				addressID[1]=addressID[2]="";
				secondItem.clear();
				thirdItem.clear();
				// getSecondItem returns the secondItem field itself, which its onSuccess fills
				// later. The new adapter is built on that same list and the Handler refreshes it.
				secondItem=getSecondItem(firstItem.get(position).getRegion_id());
				secondAdapter = new MenuItemAdapter(EditAddressActivity.this,
						secondItem, R.drawable.choose_item_selected,R.drawable.choose_eara_item_selector);
				secondAdapter.setTextSize(15);
				secondAdapter.setSelectedPositionNoNotify(secondPosition,
						secondItem);
				secondListview.setAdapter(secondAdapter);
				secondAdapter
						.setOnItemClickListener(new MenuItemAdapter.OnItemClickListener() {

							@Override
							public void onItemClick(View view, int position) {
								// The same cascade one level down: choosing a city clears only the
								// district.
								address[1]=secondItem.get(position).getRegion_name();
								addressID[1]=secondItem.get(position).getRegion_id();
								address[2]=null;
								addressID[2]="";
								thirdItem.clear();
								thirdItem=getThirdItem(secondItem.get(position).getRegion_id());
								thirdAdapter = new MenuItemAdapter(
										EditAddressActivity.this, thirdItem,
										R.drawable.choose_item_right,R.drawable.choose_eara_item_selector);
								thirdAdapter.setTextSize(13);
								thirdAdapter
										.setSelectedPositionNoNotify(
												thirdPosition, thirdItem);
								thirdListview.setAdapter(thirdAdapter);
								thirdAdapter
										.setOnItemClickListener(new MenuItemAdapter.OnItemClickListener() {

											@Override
											public void onItemClick(View view,
													int position) {
												 // When the third list is empty the district name
												 // becomes "", which is not null, so the confirm
												 // label still takes the three-part form with a
												 // trailing space.
												 if (thirdItem.size()!=0) {
														address[2]=thirdItem.get(position).getRegion_name();	
														addressID[2]=thirdItem.get(position).getRegion_id();
												}else{
													address[2]="";
													addressID[2]="";
												}
												
											}
										});
							}
						});

			}
		});
		setDefaultSelect();
		date_cancel.setOnClickListener(this);
		date_commit.setOnClickListener(this);
		// Returning false lets each touch reach the popup's own views unchanged.
		addressWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// A non-null background, here fully transparent, lets the focusable popup be dismissed by
		// a touch outside it.
		addressWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		addressWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		addressWindow.showAtLocation(findViewById(R.id.rl_address), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
	}
	/**
	 * Scrolls each list to its stored position.
	 */
	public void setDefaultSelect() {
		firstListview.setSelection(firstPosition);
		secondListview.setSelection(secondPosition);
		thirdListview.setSelection(thirdPosition);
	}
	
	// 获取第一个item数据
	public List<Area> getFirstItem() {
		// Requests the top-level regions with no parent id. The method returns firstItem at once,
		// before the response arrives.
		String url="https://www.mall.example/mobile_new/user.php?act=ssxlist&identifier="+imei;
		SysoUtils.syso("url是："+url);
	
		http.send(HttpRequest.HttpMethod.GET,url, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				SysoUtils.syso("~~" + responseInfo.result);
				// The shared list is cleared before parsing so that opening the popup again does
				// not append duplicates. A JSON code other than "200" leaves it empty, a parse
				// error part-way keeps the rows added so far, and neither sends a message. An HTTP
				// failure leaves the list as it was.
				firstItem.clear();
				JSONObject object;
				try {
					object = new JSONObject(responseInfo.result);
					if (object.getString("code").equals("200")) {
						JSONArray array = new JSONArray(object.getString("datas"));
						for (int i = 0; i < array.length(); i++) {
							JSONObject object2 = array.getJSONObject(i);
							Area bean = new Area();
							bean.setRegion_id(object2.getString("region_id"));
							bean.setRegion_name(object2.getString("region_name"));
							
							firstItem.add(bean);
						}
						// Hands the list to the Handler as message 1, which resets the first
						// adapter's selection and redraws it.
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = firstItem;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
		return firstItem;
	}

	// 从网络中获取第二个item对应的数据
	public List<Area> getSecondItem(String pcode) {
		// Same endpoint as the first level, with the chosen province's region id appended as id.
		String url="https://www.mall.example/mobile_new/user.php?act=ssxlist&identifier="+imei+"&id="+pcode;
	
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				SysoUtils.syso("~~" + responseInfo.result);
				// Cleared first, like the first level, so a failed or non-200 reply leaves the
				// city list empty.
				secondItem.clear();
			
				JSONObject object;
				try {
					object = new JSONObject(responseInfo.result);
					if (object.getString("code").equals("200")) {
						JSONArray array = new JSONArray(object.getString("datas"));
						for (int i = 0; i < array.length(); i++) {
							JSONObject object2 = array.getJSONObject(i);
							Area bean = new Area();
							bean.setRegion_id(object2.getString("region_id"));
							bean.setRegion_name(object2.getString("region_name"));
							secondItem.add(bean);
						}
						// Message 2 makes the Handler refresh secondAdapter.
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.obj = secondItem;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});

		return secondItem;
	}

	// 从网络中获取第三个item对应的数据
	public List<Area> getThirdItem(String pcode) {
		// Here pcode is the chosen city's region id, so the reply holds its districts.
		String url="https://www.mall.example/mobile_new/user.php?act=ssxlist&identifier="+imei+"&id="+pcode;
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				SysoUtils.syso("~~" + responseInfo.result);
				// Cleared first, so a new city never shows districts left over from the previous
				// one.
				thirdItem.clear();
				
				JSONObject object;
				try {
					object = new JSONObject(responseInfo.result);
					if (object.getString("code").equals("200")) {
						JSONArray array = new JSONArray(object.getString("datas"));
						for (int i = 0; i < array.length(); i++) {
							JSONObject object2 = array.getJSONObject(i);
							Area bean = new Area();
							bean.setRegion_id(object2.getString("region_id"));
							bean.setRegion_name(object2.getString("region_name"));
							
							thirdItem.add(bean);
						}
						// Message 3 makes the Handler refresh thirdAdapter.
						Message msg = handler.obtainMessage();
						msg.what = 3;
						msg.obj = thirdItem;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
		// Returned before the response is parsed, so the caller's adapter sees the districts only
		// after message 3.
		return thirdItem;
	}

}
