/*
 * Shows the signed-in user's orders in five pull-to-refresh lists, only one of which is visible at
 * a time: all orders, awaiting payment, awaiting receipt, awaiting evaluation, and
 * returns/exchanges. Tab clicks, onResume, pull-to-refresh and load-more each set the shared
 * state, pageno and last fields and then call judgeState. judgeState shows the matching list,
 * highlights its tab and starts the matching asynchronous request. Order tabs load through
 * loadingListData with act codes 4, 1, 2 or 6, and the returns tab loads through
 * loadingRreturnListData. Row buttons on the order adapters call cancelOrderData,
 * sureOrderReceiveGoods or deleteOrders, and each of these reloads page one of the affected list
 * when the server confirms success.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.adapter.OrderGroupListViewAdapter;
import com.teldabex.facelives.adapter.OrderGroupReturnAdapter;
import com.teldabex.facelives.bean.OrderGoodsReturnBean;
import com.teldabex.facelives.bean.OrderListBean;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.custom.XListView;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;
import com.teldabex.facelives.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the single click listener for the tabs, back arrow and go-shopping button, and
 * the single XListView listener for all five lists. Because of this, onRefresh and onLoadMore
 * cannot tell which list fired; they act on whichever tab the state field currently selects.
 */
public class OrderListActivity extends Activity implements View.OnClickListener,
		XListView.IXListViewListener {
	private XListView lv_allID , lv_payID, lv_changeAndReturnID, lv_evaluateID, lv_receiveID;
	private TextView allOrderID, waitPayID, waitReceiveID, waitEvaluateID, waitChangeAndReturnID;
	private ArrayList<OrderListBean> allOrderLists, waitPayLists ,waitReceiveLists ,waitEvaluateLists;
	private OrderGroupListViewAdapter adapter, adapterWaitPay, adapterWaitReceive, adapterWaitEvaluate;
	private ArrayList<OrderGoodsReturnBean> changeAndReturnLists;
	private OrderGroupReturnAdapter adapterChangeAndReturn;
	/**
	 * One-based page counter shared by all five tabs. It is reset to 1 on resume, on a tab switch,
	 * on refresh and after a successful order action, and onLoadMore increments it. Load callbacks
	 * clear their list only when it is 1, and compare it with the page count to decide whether
	 * load-more stays enabled.
	 */
	public int pageno = 1;
	/**
	 * Row offset sent as the last query parameter, kept equal to (pageno - 1) * 20; for example,
	 * page 3 sends 40.
	 */
	public int last = 0;
	private MyShopApplication myApplication;
	/**
	 * key is the login key, read once in onCreate. imei comes from preferences and defaults to "1"
	 * when nothing is stored. Both are placed in every request URL built below.
	 */
	private String key,imei;
	private int state; //0表示全部空间，1表示代付款空间，2表示待收货控件,3表示待评价控件,4表示退换货控件
	/**
	 * judgeState compares state against these values; any value other than 0 to 3 falls through to
	 * the returns tab.
	 */
	private int STATE_ALLORDER = 0;
	private int STATE_PAYORDER = 1;
	private int STATE_RECEIVE = 2;
	private int STATE_EVALUATE = 3;
	private int STATE_CHANGEANDRETURN = 4;
	/**
	 * Created on the UI thread in initViewID, so the one-second delayed refresh and load-more
	 * runnables also run on the main thread.
	 */
	private Handler mXLHandler;
	private Button order_goShoppingID;
	/**
	 * Empty-state view shared by all tabs. It is shown when the list that was just loaded has no
	 * rows and hidden otherwise, so it always reflects the most recent reply.
	 */
	private RelativeLayout order_r_gone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list_view);
		// The starting tab comes from the launching intent and defaults to all orders. Nothing
		// loads here; onResume runs next and calls judgeState.
		state = getIntent().getIntExtra("state", 0);
		myApplication = (MyShopApplication) getApplicationContext();
		key = myApplication.getLoginKey();
		imei = SharePreUtils.getString(this, "imei", "1");
		initTitle();
		initViewID();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paging is reset on every resume, so returning from order details reloads the current tab
		// from its first page.
		pageno = 1;
		last = 0;
		judgeState();
	}
	private void initTitle() {
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.title_myOrder);
		title.initTitalBar(R.drawable.arrow_left, "我的订单", -1);
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		left.setOnClickListener(this);
	}
	public void initViewID() {
		order_r_gone = (RelativeLayout) findViewById(R.id.order_r_gone);
		order_goShoppingID = (Button) findViewById(R.id.order_goShoppingID);
		lv_allID = (XListView) findViewById(R.id.listViewID);
		lv_payID =(XListView) findViewById(R.id.lv_payID);
		lv_receiveID = (XListView) findViewById(R.id.lv_receiveID);	
		lv_evaluateID = (XListView) findViewById(R.id.lv_evaluateID);
		lv_changeAndReturnID = (XListView) findViewById(R.id.lv_changeAndReturnID);
		allOrderID = (TextView) findViewById(R.id.allOrderID);
		waitPayID = (TextView) findViewById(R.id.waitPayID);
		waitReceiveID = (TextView) findViewById(R.id.waitReceiveID);
		waitEvaluateID = (TextView) findViewById(R.id.waitEvaluateID);
		waitChangeAndReturnID = (TextView) findViewById(R.id.waitChangeAndReturnID);
		// Each tab owns its own backing list and adapter. The network callbacks fill these lists
		// and hand them to the adapters through setOrderLists or setList.
		allOrderLists = new ArrayList<OrderListBean>();
		waitPayLists = new ArrayList<OrderListBean>();
		waitReceiveLists = new ArrayList<OrderListBean>();
		waitEvaluateLists = new ArrayList<OrderListBean>();
		changeAndReturnLists = new ArrayList<OrderGoodsReturnBean>();
		adapter = new OrderGroupListViewAdapter(this);
		adapterWaitPay = new OrderGroupListViewAdapter(this);
		adapterWaitReceive = new OrderGroupListViewAdapter(this);
		adapterWaitEvaluate = new OrderGroupListViewAdapter(this);
		adapterChangeAndReturn = new OrderGroupReturnAdapter(this);
		mXLHandler = new Handler();
		
		lv_allID.setAdapter(adapter);
		lv_payID.setAdapter(adapterWaitPay);
		lv_receiveID.setAdapter(adapterWaitReceive);
		lv_evaluateID.setAdapter(adapterWaitEvaluate);
		lv_changeAndReturnID.setAdapter(adapterChangeAndReturn);
		lv_allID.setXListViewListener(this);
		lv_payID.setXListViewListener(this);
		lv_receiveID.setXListViewListener(this);
		lv_evaluateID.setXListViewListener(this);
		lv_changeAndReturnID.setXListViewListener(this);
		allOrderID.setOnClickListener(this);
		waitPayID.setOnClickListener(this);
		waitReceiveID.setOnClickListener(this);
		waitEvaluateID.setOnClickListener(this);
		waitChangeAndReturnID.setOnClickListener(this);
		order_goShoppingID.setOnClickListener(this);
		// Button callbacks are attached only to the four order adapters; the returns adapter gets
		// none here.
		adapterListener();
		adapterWaitPayListener();
		adapterWaitReceiveListener();
		adapterWaitEvaluateListener();
		// Opens order details for the tapped row, passing that row's order_id. The next three
		// lists repeat this against their own backing lists; the returns list gets no item click
		// handler.
		lv_allID.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// the XListView header takes position 0
				OrderListBean orderListBean = allOrderLists.get(position-1);
				if( orderListBean != null){
					Intent intent = new Intent(OrderListActivity.this, OrderDetailsActivity.class);
					intent.putExtra("order_id", orderListBean.getOrder_id());
					startActivity(intent);
				}
			}
		});
		
		lv_payID.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				OrderListBean orderListBean = waitPayLists.get(position-1);
				if( orderListBean != null){
					Intent intent = new Intent(OrderListActivity.this, OrderDetailsActivity.class);
					intent.putExtra("order_id", orderListBean.getOrder_id());
					startActivity(intent);
				}
			}
		});			
		lv_receiveID.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				OrderListBean orderListBean = waitReceiveLists.get(position-1);
				if( orderListBean != null){
					Intent intent = new Intent(OrderListActivity.this, OrderDetailsActivity.class);
					intent.putExtra("order_id", orderListBean.getOrder_id());
					startActivity(intent);
				}
			}
		});	
		lv_evaluateID.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				OrderListBean orderListBean = waitEvaluateLists.get(position-1);
				if( orderListBean != null){
					Intent intent = new Intent(OrderListActivity.this, OrderDetailsActivity.class);
					intent.putExtra("order_id", orderListBean.getOrder_id());
					startActivity(intent);
				}
			}
		});	
	}

	/**
	 * Awaiting-evaluation rows support deletion only; cancelOrder is left empty for this tab.
	 */
	private void adapterWaitEvaluateListener() {
		adapterWaitEvaluate.setLeftListener(new OrderGroupListViewAdapter.setListenerForLeftBtn() {
			
			@Override
			public void deleteOrder(final int position, final String order_id) {
				// Adapter button callbacks pass the row's own index with no header offset, so it
				// indexes the backing list directly.
				final OrderListBean orderListBean = waitEvaluateLists.get(position);
				if(orderListBean != null){
					AlertDialog.Builder alert = new AlertDialog.Builder(OrderListActivity.this);
					alert.setTitle("提示：");
					alert.setMessage("确认删除此订单吗？");
					alert.setNegativeButton("确认", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// act 6 tells deleteOrders to clear and reload the awaiting-evaluation
							// list once the server confirms. The notify call right after runs
							// before that reply arrives, so it only redraws the current rows.
							deleteOrders(position, order_id, 6);
							adapterWaitEvaluate.notifyDataSetChanged();
						}
					});
					alert.setNeutralButton("取消", null);
					alert.show();
					
				}
			}
			
			@Override
			public void cancelOrder(int position, String order_id) {
				
			}
		});
	}

	/**
	 * Awaiting-receipt rows get only the right-hand confirm-receipt button, and it goes straight
	 * to the server without a confirmation dialog.
	 */
	private void adapterWaitReceiveListener() {
		adapterWaitReceive.setRightListener(new OrderGroupListViewAdapter.setListenerForRightBtn() {
			
			@Override
			public void sureOrderReceive(int position, String order_id) {
				OrderListBean orderListBean = waitReceiveLists.get(position);
				if(orderListBean != null){
					// act 2 makes the success path clear and reload the awaiting-receipt list.
					sureOrderReceiveGoods(position, order_id, 2);
					adapterWaitReceive.notifyDataSetChanged();
				}
				
			}
		});
	}

	/**
	 * Awaiting-payment rows support cancellation only; deleteOrder is left empty.
	 */
	private void adapterWaitPayListener() {
		adapterWaitPay.setLeftListener(new OrderGroupListViewAdapter.setListenerForLeftBtn() {
			
			@Override
			public void deleteOrder(int position, String order_id) {
				
			}
			
			@Override
			public void cancelOrder(final int position, final String order_id) {
				final OrderListBean orderListBean = waitPayLists.get(position);
				if(orderListBean != null){
					AlertDialog.Builder alert = new AlertDialog.Builder(OrderListActivity.this);
					alert.setTitle("提示：");
					alert.setMessage("确认取消此订单吗？");
					alert.setNegativeButton("确认", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// act 1 makes cancelOrderData clear and reload the awaiting-payment
							// list after the server confirms.
							cancelOrderData(position, order_id, 1);
							adapterWaitPay.notifyDataSetChanged();
						}
					});
					
					alert.setNeutralButton("取消", null);
					alert.show();
					
				}
			}
		});
	}

	/**
	 * The all-orders adapter gets both buttons: the right one confirms receipt, and the left one
	 * deletes or cancels. Every action passes act 4, so the all-orders list is the one that gets
	 * reloaded.
	 */
	private void adapterListener() {
		adapter.setRightListener(new OrderGroupListViewAdapter.setListenerForRightBtn() {
			@Override
			public void sureOrderReceive(int position, String order_id) {
				OrderListBean orderListBean = allOrderLists.get(position);
				if(orderListBean != null){
					sureOrderReceiveGoods(position, order_id, 4);
					adapter.notifyDataSetChanged();
				}
			}
		});
		adapter.setLeftListener(new OrderGroupListViewAdapter.setListenerForLeftBtn() {
			
			@Override
			public void deleteOrder(final int position,final String order_id) {
				final OrderListBean orderListBean = allOrderLists.get(position);
				if(orderListBean != null){
					AlertDialog.Builder alert = new AlertDialog.Builder(OrderListActivity.this);
					alert.setTitle("提示：");
					alert.setMessage("确认删除此订单吗？");
					alert.setNegativeButton("确认", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteOrders(position, order_id, 4);
							adapter.notifyDataSetChanged();
						}
					});
					
					alert.setNeutralButton("取消", null);
					alert.show();
					
				}
			}
			
			@Override
			public void cancelOrder(final int position, final String order_id) {
				final OrderListBean orderListBean = allOrderLists.get(position);
				if(orderListBean != null){
					AlertDialog.Builder alert = new AlertDialog.Builder(OrderListActivity.this);
					alert.setTitle("提示：");
					alert.setMessage("确认取消此订单吗？");
					alert.setNegativeButton("确认", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancelOrderData(position, order_id, 4);
							adapter.notifyDataSetChanged();
						}
					});
					
					alert.setNeutralButton("取消", null);
					alert.show();
					
				}
			}
		});
	}
	/**
	 * 加载订单列表数据
	 * act_1为：4全部订单，1待付款，2待收货 ， 6待评价
	 */
	public void loadingListData(final int act){
		// The request carries the identifier, the key, the current last offset and the act_1 tab
		// code, and the key is also posted as a form parameter. An act outside 4, 1, 2 and 6 still
		// sends a request, but the callback then updates no list.
		final String url = "https://shop.example/mobile_new/user.php?identifier="+imei+"&key="+key+"&act=async_order_list&last="+last+"&act_1="+act;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());
		SysoUtils.syso("订单类型的url："+url);
		/**
		 * 设置当前最新更新时间
		 */
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Only the list that matches act gets the new refresh timestamp.
		String updataTime = sdf.format(new Date(System.currentTimeMillis()));
		if (act == 4) {
			lv_allID.setRefreshTime(updataTime);
		}else if (act == 1) {
			lv_payID.setRefreshTime(updataTime);
		}else if (act == 2) {
			lv_receiveID.setRefreshTime(updataTime);
		}else if (act == 6) {
			lv_evaluateID.setRefreshTime(updataTime);
		}
		
		// The callback reads the shared pageno when the reply arrives, not when the request was
		// built.
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						/**
						 * 停止刷新和加载全部
						 */
						lv_allID.stopLoadMore();
						// All four order lists stop their refresh and load-more indicators,
						// whichever act was requested, because the shared listener does not record
						// which list started the load.
						lv_allID.stopRefresh();
						lv_payID.stopLoadMore();
						lv_payID.stopRefresh();
						lv_receiveID.stopLoadMore();
						lv_receiveID.stopRefresh();
						lv_evaluateID.stopLoadMore();
						lv_evaluateID.stopRefresh();
						
						// A first-page reply replaces the list: it is cleared here, before the
						// response code is checked, so a failed first page leaves the tab empty.
						// Later pages are appended.
						if (pageno == 1) {
							if (act == 4) {
								allOrderLists.clear();
							}else if (act ==1) {
								waitPayLists.clear();
							}else if (act == 2) {
								waitReceiveLists.clear();
							}else if (act == 6) {
								waitEvaluateLists.clear();
							}
						}
						
						// A 200 reply carries record_count and orderlist. A 201 reply carries an
						// error text, which is shown as a toast. Any other code only stops the
						// indicators.
						if (data.getCode() == 200) {
							String json = data.getJson();
							SysoUtils.syso("订单类型的json："+json);
		
							try {
								JSONObject obj = new JSONObject(json);
								String record_count = obj.getString("record_count");
								int record = Integer.parseInt(record_count);
								SysoUtils.syso("总项目是record："+record);
								String order_group_list = obj.getString("orderlist");
								// The orderlist value is turned into beans by
								// OrderListBean.newInstanceList and appended to the backing list
								// of the tab that act selects.
								ArrayList<OrderListBean> groupList = OrderListBean.newInstanceList(order_group_list);
								
								if (act == 4) {
									allOrderLists.addAll(groupList);
									if (allOrderLists.size() <=0) {
										SysoUtils.syso("allOrderLists的长度"+allOrderLists.size());
										order_r_gone.setVisibility(ViewGroup.VISIBLE);
									}else {
										order_r_gone.setVisibility(ViewGroup.GONE);
									}
									adapter.setOrderLists(allOrderLists);
									adapter.notifyDataSetChanged();
									// Pages hold 20 rows. Fewer than 20 records (record / 20 == 0)
									// disables load-more. Otherwise (record + 19) / 20 is the page
									// count, and load-more stays on until pageno reaches it.
									// Example: 45 records gives 64 / 20 = 3 pages, so pages 1 and
									// 2 enable load-more and page 3 disables it.
									if (record / 20 == 0 ) {
										lv_allID.setPullLoadEnable(false);
									}else {
										
										if ((record + 19) / 20 != pageno) {
											lv_allID.setPullLoadEnable(true);
										}else {
											lv_allID.setPullLoadEnable(false);
										}
									}
									
								}else if (act == 1) {
									waitPayLists.addAll(groupList);
									if (waitPayLists.size() <= 0) {
										SysoUtils.syso("waitPayLists的长度"+allOrderLists.size());
										order_r_gone.setVisibility(ViewGroup.VISIBLE);
									}else {
										order_r_gone.setVisibility(ViewGroup.GONE);
									}
									adapterWaitPay.setOrderLists(waitPayLists);
									adapterWaitPay.notifyDataSetChanged();
									if (record / 20 == 0 ) {
										lv_payID.setPullLoadEnable(false);
									}else {
										if ((record + 19) / 20 != pageno) {
											lv_payID.setPullLoadEnable(true);
										}else {
											lv_payID.setPullLoadEnable(false);
										}
									}
								}else if (act == 2) {
									waitReceiveLists.addAll(groupList);
									if (waitReceiveLists.size() <= 0) {
										SysoUtils.syso("waitReceiveLists的长度"+allOrderLists.size());
										order_r_gone.setVisibility(ViewGroup.VISIBLE);
									}else {
										order_r_gone.setVisibility(ViewGroup.GONE);
									}
									adapterWaitReceive.setOrderLists(waitReceiveLists);
									adapterWaitReceive.notifyDataSetChanged();
									if (record / 20 == 0 ) {
										lv_receiveID.setPullLoadEnable(false);
									}else {
										if ((record + 19) / 20 != pageno) {
											lv_receiveID.setPullLoadEnable(true);
										}else {
											lv_receiveID.setPullLoadEnable(false);
										}
									}
								}else if (act == 6) {
									waitEvaluateLists.addAll(groupList);
									if (waitEvaluateLists.size() <= 0) {
										SysoUtils.syso("waitEvaluateLists的长度"+allOrderLists.size());
										order_r_gone.setVisibility(ViewGroup.VISIBLE);
									}else {
										order_r_gone.setVisibility(ViewGroup.GONE);
									}
									adapterWaitEvaluate.setOrderLists(waitEvaluateLists);
									adapterWaitEvaluate.notifyDataSetChanged();
									if (record / 20 == 0 ) {
										lv_evaluateID.setPullLoadEnable(false);
									}else {
										if ((record + 19) / 20 != pageno) {
											lv_evaluateID.setPullLoadEnable(true);
										}else {
											lv_evaluateID.setPullLoadEnable(false);
										}
									}
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							//返回错误提示信息
						}else if (data.getCode() == 201) {
							// The 201 body is JSON whose error field holds the message shown to
							// the user.
							String json = data.getJson();
							try {
								JSONObject obj = new JSONObject(json);
								String error = obj.getString("error");
								if (error != null) {
									Toast.makeText(OrderListActivity.this, error, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
		
	}
	/**
	 * 加载退换货订单列表
	 */
	public void loadingRreturnListData(){
		// The returns tab uses the same endpoint with act_1 fixed at 5, and fills
		// changeAndReturnLists with OrderGoodsReturnBean rows instead of order beans.
		final String url = "https://shop.example/mobile_new/user.php?identifier="+imei+"&key="+key+"&act=async_order_list&last="+last+"&act_1=5";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());
		SysoUtils.syso("退换货订单类型的url："+url);
		/**
		 * 设置当前最新更新时间
		 */
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String updataTime = sdf.format(new Date(System.currentTimeMillis()));
		lv_changeAndReturnID.setRefreshTime(updataTime);
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						// As with the order tabs, page one clears the list before the response
						// code is checked.
						if (pageno == 1) {
							changeAndReturnLists.clear();
						}
						lv_changeAndReturnID.stopLoadMore();
						lv_changeAndReturnID.stopRefresh();
						// Load-more is switched off first and turned back on below only when the
						// page count shows more pages remain.
						lv_changeAndReturnID.setPullLoadEnable(false);
						
						if (data.getCode() == 200) {
							
							String json = data.getJson();
							SysoUtils.syso("退换货订单类型的json："+json);
							try {
								JSONObject obj = new JSONObject(json);
								String count = obj.getString("record_count");
								int record =Integer.parseInt(count);
								// This uses the same 20-per-page rule as the order tabs; for
								// example, 20 records gives 39 / 20 = 1 page, so page 1 disables
								// load-more.
								if (record/20 == 0) {
									lv_changeAndReturnID.setPullLoadEnable(false);
								}else {
									if ((record + 19)/20 != pageno) {
										lv_changeAndReturnID.setPullLoadEnable(true);
									}else {
										lv_changeAndReturnID.setPullLoadEnable(false);
									}
								}
								String order_group_list = obj.getString("orderlist");
								SysoUtils.syso("order_group_list是："+order_group_list);
								// Each orderlist entry holds an order field that is parsed into
								// goods beans, and all of them are flattened into one list. An
								// order with several returned goods therefore produces several
								// rows.
								JSONArray arrayJson = new JSONArray(order_group_list);
								for (int i = 0; i < arrayJson.length(); i++) {
									JSONObject jsonObject = arrayJson.getJSONObject(i);
									String order = jsonObject.getString("order");
									SysoUtils.syso("order是："+order);
									ArrayList<OrderGoodsReturnBean> goodsLists = OrderGoodsReturnBean.newInstanceList(order);
									changeAndReturnLists.addAll(goodsLists);
									SysoUtils.syso("changeAndReturnLists是："+String.valueOf(changeAndReturnLists));
									SysoUtils.syso("changeAndReturnLists长度是："+changeAndReturnLists.size());
								}
								
								if (changeAndReturnLists.size() <= 0) {
									order_r_gone.setVisibility(ViewGroup.VISIBLE);
								}else {
									order_r_gone.setVisibility(ViewGroup.GONE);
								}
								adapterChangeAndReturn.setList(changeAndReturnLists);
								adapterChangeAndReturn.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							// The same 200 body is parsed again for an error field. When the field
							// is absent, getString throws, and the exception is only printed.
							try {
								JSONObject obj = new JSONObject(json);
								String error = obj.getString("error");
								if (error != null) {
									Toast.makeText(OrderListActivity.this, error, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
					}
				});
		
	}
	/**
	 * Each tab click resets paging and clears that tab's list before judgeState reloads it, so the
	 * list stays empty until the reply arrives.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allOrderID:
			state = 0;
			pageno = 1;
			last = 0;
			allOrderLists.clear();
			judgeState();
			break;
		case R.id.waitPayID:
			state = 1;
			pageno = 1;
			last = 0;
			waitPayLists.clear();
			judgeState();
			break;
		case R.id.waitReceiveID:
			state = 2;
			pageno = 1;
			last = 0;
			waitReceiveLists.clear();
			judgeState();
			break;
		case R.id.waitEvaluateID:
			state = 3;
			pageno = 1;
			last = 0;
			waitEvaluateLists.clear();
			judgeState();
			break;
		case R.id.waitChangeAndReturnID:
			state = 4;
			pageno = 1;
			last = 0;
			changeAndReturnLists.clear();
			judgeState();
			break;
		case R.id.order_goShoppingID:
			Intent intent = new Intent(this, MainFragmentManager.class);
			// Sends a broadcast with the action string "9", then opens MainFragmentManager.
			sendBroadcast(new Intent("9"));
			startActivity(intent);
			break;

		case R.id.imgleft_white:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onRefresh() {
		 // After a one-second delay, refresh resets paging, re-enables load-more on every list and
		 // reloads the visible tab. The reply's page-count check may then switch load-more off
		 // again.
		 mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				//获取最新数据
				pageno = 1;
				last = 0;
				lv_allID.setPullLoadEnable(true);
				lv_payID.setPullLoadEnable(true);
				lv_evaluateID.setPullLoadEnable(true);
				lv_receiveID.setPullLoadEnable(true);
				lv_changeAndReturnID.setPullLoadEnable(true);
				judgeState();
			}
		}, 1000);
	}
	@Override
	public void onLoadMore() {
		mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Moves to the next page and recomputes the offset; for example, pageno 2 gives
				// last 20. Because pageno is no longer 1, the reply is appended instead of
				// replacing the list.
				pageno ++;
				last = (pageno-1)*20;
				SysoUtils.syso("pageno="+pageno+"~~last="+last);
				judgeState();
			}
		}, 1000);
	}
		/**
	 * 判断状态,加载对应数据
	 */
	private void judgeState() {
		// Exactly one list is shown and exactly one tab is drawn in green. States 0 to 3 map to
		// act codes 4, 1, 2 and 6; any other state loads the returns list.
		if (state == STATE_ALLORDER) {
		 //全部订单状态下
			lv_allID.setVisibility(ViewGroup.VISIBLE);
			lv_payID.setVisibility(ViewGroup.GONE);
			lv_evaluateID.setVisibility(ViewGroup.GONE);
			lv_receiveID.setVisibility(ViewGroup.GONE);
			lv_changeAndReturnID.setVisibility(ViewGroup.GONE);
			allOrderID.setTextColor(getResources().getColor(R.color.text_green));
			waitPayID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			waitReceiveID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			waitEvaluateID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			waitChangeAndReturnID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			loadingListData(4);
		}else if (state == STATE_PAYORDER) {
		//待付款状态下
			lv_payID.setVisibility(ViewGroup.VISIBLE);
			lv_allID.setVisibility(ViewGroup.GONE);
			lv_evaluateID.setVisibility(ViewGroup.GONE);
			lv_receiveID.setVisibility(ViewGroup.GONE);
			lv_changeAndReturnID.setVisibility(ViewGroup.GONE);
			allOrderID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			waitPayID.setTextColor(getResources().getColor(R.color.text_green));
			waitReceiveID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			waitEvaluateID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			waitChangeAndReturnID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			loadingListData(1);
		}else if (state == STATE_RECEIVE) {
		//待收货状态下
			lv_allID.setVisibility(ViewGroup.GONE);
			lv_payID.setVisibility(ViewGroup.GONE);
			lv_evaluateID.setVisibility(ViewGroup.GONE);
			lv_receiveID.setVisibility(ViewGroup.VISIBLE);
			lv_changeAndReturnID.setVisibility(ViewGroup.GONE);
			allOrderID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			waitPayID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			waitReceiveID.setTextColor(getResources().getColor(R.color.text_green));
			waitEvaluateID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			waitChangeAndReturnID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			loadingListData(2);
		}else if (state == STATE_EVALUATE) {
		//待评价状态下
			lv_allID.setVisibility(ViewGroup.GONE);
			lv_payID.setVisibility(ViewGroup.GONE);
			lv_receiveID.setVisibility(ViewGroup.GONE);
			lv_evaluateID.setVisibility(ViewGroup.VISIBLE);
			lv_changeAndReturnID.setVisibility(ViewGroup.GONE);
			allOrderID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			waitPayID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			waitReceiveID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			waitEvaluateID.setTextColor(getResources().getColor(R.color.text_green));
			waitChangeAndReturnID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			loadingListData(6);
		}else {
		//退换货状态下
			lv_allID.setVisibility(ViewGroup.GONE);
			lv_payID.setVisibility(ViewGroup.GONE);
			lv_evaluateID.setVisibility(ViewGroup.GONE);
			lv_receiveID.setVisibility(ViewGroup.GONE);
			lv_changeAndReturnID.setVisibility(ViewGroup.VISIBLE);
			allOrderID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			waitPayID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			waitReceiveID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			waitEvaluateID.setTextColor(getResources().getColor(R.color.app_zhonghui));
			waitChangeAndReturnID.setTextColor(getResources().getColor(R.color.text_green));
			loadingRreturnListData();
		}
	}
	
	/**
	 * Cancels an order with act=cancel_order. Success is recognized only when a 200 body equals
	 * the exact text 成功取消订单; any other 200 body does nothing. On success, act selects the list to
	 * reset: 1 for awaiting payment, 4 for all orders.
	 */
	private void cancelOrderData(final int position, final String order_id, final int act) {
		final String url = "https://shop.example/mobile_new/user.php?key="+key+"&identifier="+imei+"&act=cancel_order&order_id="
				+ order_id;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("order_id", order_id);
		SysoUtils.syso("取消订单的url是："+url);
		RemoteDataHandler.asyncLoginPostDataString(url, params,myApplication, new RemoteDataHandler.Callback() {
			
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json = data.getJson();
					SysoUtils.syso("取消订单的json是："+json);
					if (json.equals("成功取消订单")) {
						Toast.makeText(OrderListActivity.this, "成功取消订单", Toast.LENGTH_SHORT).show();
						pageno = 1;
						last = 0;
						// The list is cleared here, and loadingListData clears it again when the
						// reply comes, because pageno was just set to 1.
						if (act == 1) {
							waitPayLists.clear();
						}
						if (act == 4 ) {
							allOrderLists.clear();
						}
						loadingListData(act);
					}
				}else if (data.getCode() == 201) {
					String json = data.getJson();
					try {
						JSONObject obj = new JSONObject(json);
						String error = obj.getString("error");
						if (error != null) {
							Toast.makeText(OrderListActivity.this, error, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Confirms receipt with act=affirm_received. Success requires a 200 body equal to 收货成功. act 2
	 * or 4 selects whether the awaiting-receipt list or the all-orders list is cleared and
	 * reloaded.
	 */
	protected void sureOrderReceiveGoods(final int position, final String order_id, final int act) {
		final String url = "https://shop.example/mobile_new/user.php?act=affirm_received&identifier="+imei+"&key="+key+"&order_id="+order_id;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("order_id", order_id);
		SysoUtils.syso("确认收货的url是："+url);
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			
			@Override
			public void dataLoaded(ResponseData data) {
				
				if (data.getCode() == 200) {
					String json = data.getJson();
					SysoUtils.syso("确认收货的json是:"+json);
					if (json.equals("收货成功")) {
						Toast.makeText(OrderListActivity.this, "您收货确认成功", Toast.LENGTH_SHORT).show();
						pageno = 1;
						last = 0;
						if (act == 2) {
							waitReceiveLists.clear();
						}
						if (act == 4) {
							allOrderLists.clear();
						}
						loadingListData(act);
						// Both adapters are notified, so the cleared list redraws as empty while
						// the reload is still in flight.
						adapterWaitReceive.notifyDataSetChanged();
						adapter.notifyDataSetChanged();
						
					}
				}else if (data.getCode() == 201) {
					String json = data.getJson();
					SysoUtils.syso("确认收货的json是："+json);
					try {
						JSONObject obj = new JSONObject(json);
						String error = obj.getString("error");
						// A 201 reply whose error is 收货失败 is shown as a message asking the user to
						// wait for the seller to ship; any other error text is shown unchanged
						// through ToastUtil.
						if (error.equals("收货失败") ) {
							ToastUtil.show(OrderListActivity.this, "请等待卖家发货", Toast.LENGTH_SHORT);
						}else {
							ToastUtil.show(OrderListActivity.this, error, Toast.LENGTH_SHORT);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		});
		
	}
	
	/**
	 * Deletes an order with act=delete_order. Success requires a 200 body equal to 成功删除订单. act 6
	 * or 4 selects whether the awaiting-evaluation list or the all-orders list is cleared and
	 * reloaded from page one.
	 */
	protected void deleteOrders(final int position,final String order_id, final int act) {
		final String url = "https://shop.example/mobile_new/user.php?act=delete_order&identifier="+imei+"&key="+key+"&order_id="+order_id;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("order_id", order_id);
		SysoUtils.syso("删除订单的url是："+url);
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json = data.getJson();
					if (json.equals("成功删除订单")) {
						Toast.makeText(OrderListActivity.this, "删除订单成功", Toast.LENGTH_SHORT).show();
						pageno = 1;
						last = 0;
						if (act == 6) {
							waitEvaluateLists.clear();
						}
						if (act == 4) {
							allOrderLists.clear();
						}
						// loadingListData runs with pageno at 1, so the reply replaces the chosen
						// list rather than appending to it.
						loadingListData(act);
						adapterWaitEvaluate.notifyDataSetChanged();
						adapter.notifyDataSetChanged();
					}
				}else if (data.getCode() == 201) {
					String json = data.getJson();
					try {
						JSONObject obj = new JSONObject(json);
						String error = obj.getString("error");
						if (error != null) {
							Toast.makeText(OrderListActivity.this, error, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
	}

}
