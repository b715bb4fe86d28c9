/*
 * Shows the logged-in user's shopping cart in a pull-to-refresh list and lets the user select
 * items, change quantities, delete them, move them to favourites or go to checkout. On every
 * resume the selection state is cleared and, if a login key exists, loadingCartListData fetches
 * the cart JSON and rebuilds cartList, which the adapter displays. Selection is kept in cartFlag
 * and the running total in sumPrice; the select-all listener and cartEditQuantity write both.
 * Delete, move-to-favourites and checkout each walk cartFlag for selected entries and build a
 * request URL from them. A successful delete or move resets the selection and reloads the list.
 */
package com.teldabex.facelives.cart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.facelives.R;
import com.teldabex.facelives.adapter.CartListViewAdapter;
import com.teldabex.facelives.bean.CartGood;
import com.teldabex.facelives.bean.CartList;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarView;
import com.teldabex.facelives.custom.XListView;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.type.GoodsDetailActivity;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;
import com.teldabex.facelives.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车的Fragment
 */
public class CartFragment extends Fragment implements XListView.IXListViewListener,View.OnClickListener{
	/**
	 * 下拉刷新
	 */
	private XListView listViewID;
	/**
	 * Built with a reference to this fragment, so it can reach the public fields below.
	 */
	private CartListViewAdapter adapter;
	public CheckBox allCheackCartID;
	public TextView allPriceID;

	private LinearLayout cartYesDataID;
	private LinearLayout cartNoDataID;
	private Button settlementID;
	private Handler mXLHandler;
	public ArrayList<CartList> cartList;
	private MyShopApplication myApplication;
	private Button deleteID;
	private Button addAttentionID;
	/**
	 * Gate for the select-all listener: while false, toggling allCheackCartID leaves cartFlag and
	 * sumPrice untouched.
	 */
	public boolean upflag = true;
	private String imei;
	private TextView right;

	/**
	 * Selection state keyed by rec_id; each CartGood holds unit price, line total, quantity, the
	 * rec_id and a selected flag. Entries flagged false stay in the map and are skipped by the
	 * checkout, delete and favourite loops.
	 */
	public HashMap<String, CartGood> cartFlag = new HashMap<String, CartGood>();
	/**
	 * Sum of the line totals of the selected items; reset to 0 whenever the selection is cleared.
	 */
	public double sumPrice = 0;
	private String ifcart = "1";
	public int selectNum = 0;//选中商品数量
	public int cartNums = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewLayout = inflater.inflate(R.layout.main_cart_view, container,
				false);
		initViewID(viewLayout);

		return viewLayout;
	}

	@Override
	public void onResume() {
		// The selection is cleared on every resume, so items picked before leaving the screen are
		// not still selected on return.
		super.onResume();
		cartFlag.clear();
		sumPrice = 0;
		selectNum = 0;
		IsCheckLogin();
	}

	// 未登录时的显示
	public void IsCheckLogin() {

		// initViewID has already run from onCreateView, which Fragment calls before onResume, so
		// myApplication, cartList and right are set here.
		String loginKey = myApplication.getLoginKey();
		// "1" is the fallback identifier when none has been stored.
		imei = SharePreUtils.getString(getActivity(), "imei", "1");
		// Emptied before either branch, so a logged-out user never sees leftover items.
		cartList.clear();
		if (loginKey == null || loginKey.equals("")) {
			cartYesDataID.setVisibility(View.GONE);
			cartNoDataID.setVisibility(View.VISIBLE);
			right.setVisibility(View.GONE);
		}else {
		// 已登录时加载购物车数据
		loadingCartListData();
		}
	}

	public void initViewID(View view) {

		myApplication = (MyShopApplication) getActivity()
				.getApplicationContext();
		TitleBarView titleBar = (TitleBarView) view.findViewById(R.id.title_car);
		titleBar.initTitalBar(-1,
				"购物车",
				"编辑");
		right = (TextView) view.findViewById(R.id.imgright);
		// The title bar's right-hand text ("编辑"/"完成") is the edit-mode toggle that onClick reads.
		right.setTextColor(getActivity().getResources().getColor(R.color.app_bg_color_white));
		right.setVisibility(View.GONE);
		right.setOnClickListener(this);
		
		listViewID = (XListView) view.findViewById(R.id.listViewCartID);
		allCheackCartID = (CheckBox) view.findViewById(R.id.allCheackCartID);
		allPriceID = (TextView) view.findViewById(R.id.allPriceID);
		cartYesDataID = (LinearLayout) view.findViewById(R.id.cartYesDataID);
		cartNoDataID = (LinearLayout) view.findViewById(R.id.cartNoDataID);
		adapter = new CartListViewAdapter(getActivity(),this);
		settlementID = (Button) view.findViewById(R.id.settlementID);
		Button goShoppingID = (Button) view.findViewById(R.id.goShoppingID);

		addAttentionID = (Button) view.findViewById(R.id.addAttentionID);
		deleteID = (Button) view.findViewById(R.id.deleteID);

		cartList = new ArrayList<CartList>();
		listViewID.setAdapter(adapter);
		// Load-more is off because the whole cart comes back in one response; only pull-down
		// refresh is used.
		listViewID.setPullLoadEnable(false);
		listViewID.setXListViewListener(this);
		
		settlementID.setOnClickListener(this);
		goShoppingID.setOnClickListener(this);
		addAttentionID.setOnClickListener(this);
		deleteID.setOnClickListener(this);
		
		// Created on the UI thread, so the delayed reload in onRefresh runs there and may touch
		// views.
		mXLHandler = new Handler();

		// 全选点击监听事件
		allCheackCartID
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (upflag) {
							// The total is rebuilt from scratch on every toggle, so repeated taps
							// cannot add an item twice.
							sumPrice = 0;
							for (int i = 0; i < cartList.size(); i++) {
								CartList bean = cartList.get(i);
								String price = "0.00";
								if(bean.getGoods_price() == null){
									price = "0.00";
								}else {
									price = bean.getGoods_price();
								}
								// 去掉价格前的货币符号
								double goodsPrice = Double.parseDouble(price
										.substring(1));
								String number = "0";
								if (bean.getGoods_number() == null) {
									number = "0";
								} else {
									number = bean.getGoods_number();
								}
								int goodsNum = Integer.parseInt(number);
								double goodsAllPrice = goodsPrice * goodsNum;
								String goodsID = bean.getRec_id();
								// 全选按钮是选中状态
								if (isChecked) {
									sumPrice += goodsAllPrice;
									// Every row is selected, so the count equals the list size. It
									// is reassigned on each pass, which does no harm.
									selectNum = cartList.size();
									// Every row gets an entry in both branches, so after a toggle
									// cartFlag covers the whole list.
									cartFlag.put(bean.getRec_id(),
											new CartGood(goodsPrice,goodsAllPrice,goodsNum,goodsID,true));
									

								} else {// 取消全选时全部置为未选中
									selectNum = 0;
									cartFlag.put(bean.getRec_id(),
											new CartGood(goodsPrice,goodsAllPrice,goodsNum,goodsID,false));
								}

							}
							adapter.notifyDataSetChanged();
						}

					}
				});
		
		listViewID.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is shifted down by one to index cartList: row position 1 maps to
				// cartList index 0.
				CartList bean = cartList.get(position - 1);
				if(bean != null){
					//详情页面 
					Intent intent  = new Intent(getActivity(), GoodsDetailActivity.class);
					intent.putExtra("goods_id", bean.getGoods_id());
					startActivity(intent);
				}
			}
		});
		
	}

	/**
	 * 加载购物车的列表数据
	 */
	public void loadingCartListData() {

		String key = myApplication.getLoginKey();
		// The login key is sent both in the query string and as a POST parameter.
		String url = "https://www.shop.example/mobile_new/flow.php?identifier=" + imei
				+ "&key=" + key;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());
		// The logged URL has the key value replaced with "***".
		SysoUtils.syso("购物车数据的url是：" + url.replace("&key=" + key, "&key=***"));

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String updataTime = sdf.format(new Date(System.currentTimeMillis()));
		// Shown in the pull-down header as the time of the last refresh, formatted like
		// "2024-01-31 09:05:00" with the current clock.
		listViewID.setRefreshTime(updataTime);

		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						// Called before the status check, so the refresh spinner stops on failures
						// too.
						listViewID.stopRefresh();
						if (data.getCode() == 200) {
							String json = data.getJson();

							SysoUtils.syso("购物车数据的json是" + json);

							JSONArray array = null;
							try {
								JSONObject jsonObject = new JSONObject(json);
								cartList.clear();

								// If "goods_list" is missing, this throws, the catch below only
								// prints the trace, and the views keep their previous state.
								array = jsonObject.getJSONArray("goods_list");
								SysoUtils.syso("array 是：" + array.toString());

								// The empty-array case and the length > 0 case below are mutually
								// exclusive.
								if (array.toString().equals("[]")) {
									allPriceID.setText("￥0.00");
									allCheackCartID.setChecked(false);
									cartYesDataID.setVisibility(View.GONE);
									cartNoDataID.setVisibility(View.VISIBLE);
									right.setVisibility(View.GONE);
								}

								if (array.length() > 0) {
									cartYesDataID.setVisibility(View.VISIBLE);
									cartNoDataID.setVisibility(View.GONE);
									right.setVisibility(View.VISIBLE);

									for (int i = 0; i < array.length(); i++) {
										CartList bean = new CartList();

										JSONObject object = array
												.getJSONObject(i);

										bean.setRec_id(object
												.getString("rec_id"));
										bean.setUser_id(object
												.getString("user_id"));
										bean.setGoods_id(object
												.getString("goods_id"));
										bean.setGoods_name(object
												.getString("goods_name"));
										bean.setGoods_price(object
												.getString("goods_price"));
										bean.setGoods_number(object
												.getString("goods_number"));
										bean.setIs_transnational(object
												.getString("is_transnational"));
										bean.setIs_buy(object
												.getString("is_buy"));
										bean.setPid(object
												.getString("pid"));
										bean.setSubtotal(object
												.getString("subtotal"));
										bean.setMarket_price(object
												.getString("market_price"));
										bean.setIs_sale(object
												.getString("is_sale"));
										bean.setIs_xian(object.getString("is_xian"));
										bean.setGoods_thumb(object
												.getString("goods_thumb"));
										bean.setNomodify(object
												.getString("nomodify"));
										
										cartList.add(bean);
									}
									
									// If the box was checked, this fires the select-all listener
									// while upflag is true. That rewrites every new row in
									// cartFlag as unselected and sets sumPrice to 0.
									allCheackCartID.setChecked(false);
									
									adapter.setCartLists(cartList);
									adapter.notifyDataSetChanged();

								}
							} catch (JSONException e1) {

								e1.printStackTrace();
							}

						} else {
							cartYesDataID.setVisibility(View.GONE);
							cartNoDataID.setVisibility(View.VISIBLE);
							right.setVisibility(View.GONE);

						}

					}
				});

	}

	/**
	 * 编辑购物车商品的数量
	 * 
	 * @param cart_id
	 * @param quantity
	 */
	public void cartEditQuantity(final String cart_id, final int quantity,final double oldPrice ,final double price) {

		String key = myApplication.getLoginKey();
		String url = "https://www.shop.example/mobile_new/flow.php?step=editnum&id=" + cart_id
				+ "&key=" + key + "&identifier=" + imei + "&num=" + quantity;

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());
		params.put("id", cart_id);
		params.put("num", quantity + "");

		SysoUtils.syso("编辑购物车的数量url：" + url.replace("&key=" + key, "&key=***"));

		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						if (data.getCode() == 200) {

							String json = data.getJson();

							if (json.equals("已更新当前商品数量")) { // 修改数量成功

								CartGood cartGoodsBean = cartFlag.get(cart_id);
								
								if(cartGoodsBean!= null){
									if(cartGoodsBean.isFlag()){
										// Adjusts the total only when the item is selected.
										// Example: sumPrice 100, oldPrice 20 (2 × 10), quantity 3,
										// price 10 gives 100 − 20 + 30 = 110.
										sumPrice = sumPrice - oldPrice + quantity * price;
										adapter.notifyDataSetChanged();
									}
								}

							}

							// Reloads on any 200 response, whether or not the quantity message
							// matched, so the list reflects the server.
							loadingCartListData();
						}
					}
				});

	}

	
	@Override
	public void onRefresh() {
		
			// The reload is delayed by 1000 ms after the pull-down gesture.
			mXLHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					loadingCartListData();					
				}
			}, 1000);
	}
	@Override
	public void onLoadMore() {
	}
	
/**
 * 点击事件
 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Edit mode is tracked only through the label text. Entering it swaps the total and
		// checkout button for the favourite and delete buttons, and leaving it clears the whole
		// selection.
		case R.id.imgright:
			String btn_content = right.getText().toString().trim();
			if(btn_content.equals("编辑")){
				allPriceID.setVisibility(View.GONE);
				settlementID.setVisibility(View.GONE);
				right.setText("完成");
				addAttentionID.setVisibility(View.VISIBLE);
				deleteID.setVisibility(View.VISIBLE);
			}else if(btn_content.equals("完成")){
				allPriceID.setVisibility(View.VISIBLE);
				settlementID.setVisibility(View.VISIBLE);
				right.setText("编辑");
				addAttentionID.setVisibility(View.GONE);
				deleteID.setVisibility(View.GONE);
				allCheackCartID.setChecked(false);
				cartFlag.clear();
				sumPrice = 0;
				
			}
			break;
		case R.id.goShoppingID:
			getActivity().sendBroadcast(new Intent("9"));
			break;
		case R.id.settlementID:
			// 结算购物车商品
			String allPrices = allPriceID.getText().toString().trim();
			// The total is read back from the displayed text minus its first character: "￥45.00"
			// gives 45.0. Text that is not a number after that character throws
			// NumberFormatException.
			double totalAllPrices = Double.parseDouble(allPrices.substring(1, allPrices.length()));
			SysoUtils.syso("totalAllPrices:" + totalAllPrices); 
			if(totalAllPrices < 0){
				ToastUtil.show(getActivity(), "总价不能小于0");
				return;
			}

			int count = 0;
			String cart_id = "";
			String urlParams = "";
			// HashMap order is unspecified, so the good0, good1, … indices follow map order, not
			// list order.
			Iterator iterator = cartFlag.keySet().iterator();  
			while(iterator.hasNext()){  
			    String cartID = iterator.next().toString();  
			    CartGood bean = cartFlag.get(cartID);
			    if(bean == null){
			    	continue;
			    }
			    if(bean.isFlag()){
			    	// Two selected items A and B produce "&good0=A&good1=B", and count ends at 2,
			    	// which is sent as num.
			    	urlParams += "&good"+ count + "=" +bean.getGoodsID();
			    	count ++;
			    	// For A with quantity 2 and B with quantity 1, this builds ",A,2,B,1". After
			    	// the first comma is removed it becomes "A,2,B,1"; in this method it is only
			    	// written to the log.
			    	cart_id +=","+bean.getGoodsID()+","+bean.getGoodsNum();
			    }
			} 

			cart_id = cart_id.replaceFirst(",","");
			SysoUtils.syso("cart_id是：" + cart_id);
			SysoUtils.syso("urlParams是：" + urlParams);

			if (count > 0) {

				String key = myApplication.getLoginKey();
				String url = "https://www.shop.example/mobile_new/flow.php?step=checkout&key="
						+ key + "&num="+ count 
						+ urlParams;	
				// The checkout step receives the whole URL and requests it itself.
				Intent intent = new Intent(getActivity(), BuyStep1Activity.class);
				intent.putExtra("url", url);
				startActivity(intent);

			} else {
				Toast.makeText(getActivity(), "您还没有选择购买的商品",Toast.LENGTH_SHORT).show();
			}
			
			
			break;
		case R.id.deleteID:
			delateData();
		break;
			
			
		case R.id.addAttentionID:
			
			addAttentionData();
			
			
			break;
		default:
			break;
		
		}
	}
	
	
	/**
	 * 添加到关注
	 */
	private void addAttentionData() {

		// Builds a comma-joined list of the selected items' IDs, e.g. "A,B", using the same walk
		// over cartFlag as delateData.
		int count = 0;
		String cart_id = "";
		Iterator iterator = cartFlag.keySet().iterator();  
		while(iterator.hasNext()){  
		    String cartID = iterator.next().toString();  
		    CartGood bean = cartFlag.get(cartID);
		    if(bean == null){
		    	continue;
		    }
		    if(bean.isFlag()){
		    	count++;
		    	cart_id +=","+bean.getGoodsID();
		    
		    }
		} 

		// Only the first character is a stray comma, so one replaceFirst removes it. With nothing
		// selected the string stays empty and count stays 0.
		cart_id = cart_id.replaceFirst(",","");
		SysoUtils.syso("cart_id是：" + cart_id);
		if (count > 0) {

			String key = myApplication.getLoginKey();

			String url = "https://www.shop.example/mobile_new/"
					+ "user.php?act=plcollect&identifier=" + imei + "&key="
					+ key + "&id=" + cart_id;
			SysoUtils.syso("批量加入关注的url是：" + url.replace("&key=" + key, "&key=***"));

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("key", key);

			RemoteDataHandler.asyncLoginPostDataString(url, params,
					myApplication, new RemoteDataHandler.Callback() {

						@Override
						public void dataLoaded(ResponseData data) {
							if (data.getCode() == 200) {

								String json = data.getJson();

								// Success is recognised only by this exact response text; any
								// other 200 body leaves the cart and selection as they are.
								if (json.equals("该商品已经成功地加入了您的收藏夹。")) { // 加入关注成功
									Toast.makeText(getActivity(), "移入关注成功",
											Toast.LENGTH_SHORT).show();
									// The selection is reset before the reload, because the moved
									// items disappear from the list.
									cartFlag.clear(); sumPrice = 0; selectNum = 0;
									loadingCartListData();

								}

							} else if (data.getCode() == 201) {

								String json = data.getJson();
								try {
									JSONObject jsonObject = new JSONObject(json);
									String error = jsonObject.getString("error");
									ToastUtil.show(getActivity(), error, Toast.LENGTH_SHORT);

								} catch (JSONException e) {

									e.printStackTrace();
								}
							}

						}

					});

		} else {

			Toast.makeText(getActivity(), "您还没有选择删除的商品", Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * 删除购物车的商品
	 */
	private void delateData() {

		// Collects the selected items' IDs as comma-joined text, e.g. "A,B", for the drop_goods
		// request.
		int count = 0;
		String cart_id = "";
		Iterator iterator = cartFlag.keySet().iterator();  
		while(iterator.hasNext()){  
		    String cartID = iterator.next().toString();  
		    CartGood bean = cartFlag.get(cartID);
		    if(bean == null){
		    	continue;
		    }
		    if(bean.isFlag()){
		    	count++;
		    	cart_id +=","+bean.getGoodsID();
		    
		    }
		} 

		cart_id = cart_id.replaceFirst(",","");
		SysoUtils.syso("cart_id是：" + cart_id);
		
		if (count > 0) {

			String key = myApplication.getLoginKey();

			String url = "https://www.shop.example/mobile_new/"
					+ "flow.php?step=drop_goods&key=" + key + "&identifier="
					+ imei + "&pi=1&id=" + cart_id;
			SysoUtils.syso("删除购物车的url是：" + url.replace("&key=" + key, "&key=***"));

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("key", key);

			RemoteDataHandler.asyncLoginPostDataString(url, params,
					myApplication, new RemoteDataHandler.Callback() {

						@Override
						public void dataLoaded(ResponseData data) {
							if (data.getCode() == 200) {

								String json = data.getJson();

								// Only this exact response text counts as success; the selection
								// is then reset and the list reloaded.
								if (json.equals("删除成功")) { // 删除成功
									ToastUtil.show(getActivity(), "删除成功", Toast.LENGTH_SHORT);
									cartFlag.clear(); sumPrice = 0; selectNum = 0;
									loadingCartListData();
									// Runs before the asynchronous reload finishes, so it redraws
									// the old rows with the cleared selection; the reload redraws
									// again when its data arrives.
									adapter.notifyDataSetChanged();
								}

							} else if (data.getCode() == 201) {

								String json = data.getJson();
								try {
									JSONObject jsonObject = new JSONObject(json);
									String error = jsonObject.getString("error");
									ToastUtil.show(getActivity(), error, Toast.LENGTH_SHORT);

								} catch (JSONException e) {

									e.printStackTrace();
								}
							}

						}

					});

		} else {

			Toast.makeText(getActivity(), "您还没有选择删除的商品", Toast.LENGTH_SHORT).show();
		}

	}
	
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				break;
			}

		}
		
	};
	
}
