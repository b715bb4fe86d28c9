/*
 * Drives the user's "mine" page, switching between a guest layout and a logged-in layout based on
 * the application's login key each time the fragment resumes. When a key is present, it posts to
 * the user endpoint and fills follow and history counts, a rank picture, wallet figures, a display
 * name and order badges from the JSON reply. It also persists paypwd, surplus and nickname to
 * shared preferences. A broadcast with action "2", registered in onCreate and unregistered in
 * onDestroy, repeats that load. Every clickable row goes through onClick, and most destinations
 * pass through intentJump, which sends guests to LoginActivity instead.
 */
package com.teldabex.facelives.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.facelives.R;
import com.teldabex.facelives.common.CallCustomerServices;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick method serves every clickable view, told apart by view id, so each new clickable row
 * needs both a setOnClickListener call and a matching switch case.
 */
public class MineFragment extends Fragment implements View.OnClickListener{

	private MyShopApplication myApplication;
	//整个标题
	private LinearLayout mine_title;
	//文字标题
	private TextView my_tv_title;
	//游客登录布局
	private LinearLayout ll_loading;
	//登录用户布局
	private RelativeLayout rl_my_afterloadID;
	//用户名
	private TextView my_afterloadNameID;
	//用户等级
	private TextView my_afterloadGradeID;
	
	
	//关注和记录布局
	private LinearLayout my_ll_1;
	
	//关注及其数字布局
	private LinearLayout ll_my_attentionId;
	private TextView my_attentionNumsId;
	
	//记录及其数字布局
	private LinearLayout ll_my_recordId;
	private TextView my_recordNumsId;
	
	private TextView my_rechargeId;
	private ImageView my_afterloadImgID;
	
	//全部订单布局
	private RelativeLayout rl_allOrderID;
	
	private LinearLayout ll_waitPayID;
	private TextView waitPayNum;
	private LinearLayout ll_waitSendGoodsID;
	private TextView waitSendGoodsNum;
	private LinearLayout ll_waitValuateID;
	private TextView waitValuateNum;
	private LinearLayout ll_afterMarketID;
	private TextView afterMarketNum;
	
	private RelativeLayout rl_allMoneyID;
	
	private LinearLayout ll_balanceID;
	private TextView tv_balanceID;
	private LinearLayout ll_redpacketID;
	private TextView tv_redpacketID;
	private LinearLayout ll_facesID;
	private TextView tv_facesID;
	private LinearLayout ll_couponID;
	private TextView tv_couponID;
	
	
	private RelativeLayout rl_distributionCenterID;
	private RelativeLayout rl_feedbackID;
	private RelativeLayout rl_callbackID;
	private RelativeLayout rl_moreID;
	
	/**
	 * Created with the fragment so the same instance is passed to both registerReceiver and
	 * unregisterReceiver; a fresh instance at unregister time would not match the registered one.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter admits only this action, so any broadcast that reaches here refreshes the
			// logged-in data without re-checking the login state first.
			if (intent.getAction().equals("2")) {
				
				
				loadingMyStoreData();
				
			}
			
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToParent is false because the fragment manager adds the returned view to the
		// container itself.
		View mine = inflater.inflate(R.layout.main_mine_view, container, false);
		// The cast holds only while the application class is MyShopApplication; the login key is
		// read from it throughout the fragment.
		myApplication = (MyShopApplication) getActivity().getApplicationContext();
		// initView must run before initSetListener, since the listeners are attached to the fields
		// it fills; reversing them would throw a NullPointerException.
		initView(mine);
		initSetListener();
		return mine;
	}
	
	
	private void initView(View mine) {
	
		mine_title = (LinearLayout)mine.findViewById(R.id.mine_title);
		
		 my_tv_title = (TextView)mine.findViewById(R.id.my_tv_title);
		ll_loading = (LinearLayout)mine.findViewById(R.id.ll_loading);
		
		rl_my_afterloadID = (RelativeLayout)mine.findViewById(R.id.rl_my_afterloadID);
		
		my_afterloadNameID = (TextView)mine.findViewById(R.id.my_afterloadNameID);
		my_afterloadGradeID = (TextView)mine.findViewById(R.id.my_afterloadGradeID);
		
		
		my_ll_1 = (LinearLayout)mine.findViewById(R.id.my_ll_1);
		
		ll_my_attentionId = (LinearLayout)mine.findViewById(R.id.ll_my_attentionId);
		ll_my_recordId = (LinearLayout)mine.findViewById(R.id.ll_my_recordId);
		
		my_attentionNumsId = (TextView)mine.findViewById(R.id.my_attentionNumsId);
		my_recordNumsId = (TextView)mine.findViewById(R.id.my_recordNumsId);
		
		my_rechargeId = (TextView)mine.findViewById(R.id.my_rechargeId);
		
		my_afterloadImgID = (ImageView)mine.findViewById(R.id.my_afterloadImgID);
		
	
		rl_allOrderID = (RelativeLayout)mine.findViewById(R.id.rl_allOrderID);
	
		ll_waitPayID = (LinearLayout)mine.findViewById(R.id.ll_waitPayID);
		waitPayNum = (TextView)mine.findViewById(R.id.waitPayNum);
		
		ll_waitSendGoodsID = (LinearLayout)mine.findViewById(R.id.ll_waitSendGoodsID);
		waitSendGoodsNum = (TextView)mine.findViewById(R.id.waitSendGoodsNum);
		
		ll_waitValuateID = (LinearLayout)mine.findViewById(R.id.ll_waitValuateID);
		waitValuateNum = (TextView)mine.findViewById(R.id.waitValuateNum);
		
		ll_afterMarketID = (LinearLayout)mine.findViewById(R.id.ll_afterMarketID);
		afterMarketNum = (TextView)mine.findViewById(R.id.afterMarketNum);
		
		
		rl_allMoneyID = (RelativeLayout)mine.findViewById(R.id.rl_allMoneyID);
		
		ll_balanceID = (LinearLayout)mine.findViewById(R.id.ll_balanceID);
		tv_balanceID = (TextView)mine.findViewById(R.id.tv_balanceID);
		
		ll_redpacketID = (LinearLayout)mine.findViewById(R.id.ll_redpacketID);
		tv_redpacketID = (TextView)mine.findViewById(R.id.tv_redpacketID);
		
		ll_facesID = (LinearLayout)mine.findViewById(R.id.ll_facesID);
		tv_facesID = (TextView)mine.findViewById(R.id.tv_facesID);
		
		ll_couponID = (LinearLayout)mine.findViewById(R.id.ll_couponID);
		tv_couponID = (TextView)mine.findViewById(R.id.tv_couponID);
		
		
		rl_distributionCenterID = (RelativeLayout)mine.findViewById(R.id.rl_distributionCenterID);
		rl_feedbackID = (RelativeLayout)mine.findViewById(R.id.rl_feedbackID);
		rl_callbackID = (RelativeLayout)mine.findViewById(R.id.rl_callbackID);
		rl_moreID = (RelativeLayout)mine.findViewById(R.id.rl_moreID);
	
	}


	private void initSetListener() {
		ll_loading.setOnClickListener(this);
		ll_my_attentionId.setOnClickListener(this);
		ll_my_recordId.setOnClickListener(this);
		my_rechargeId.setOnClickListener(this);
		rl_my_afterloadID.setOnClickListener(this);
		
		rl_allOrderID.setOnClickListener(this);
		ll_waitPayID.setOnClickListener(this);
		ll_waitSendGoodsID.setOnClickListener(this);
		ll_waitValuateID.setOnClickListener(this);
		ll_afterMarketID.setOnClickListener(this);
		
		rl_allMoneyID.setOnClickListener(this);
		ll_balanceID.setOnClickListener(this);
		ll_redpacketID.setOnClickListener(this);
		ll_facesID.setOnClickListener(this);
		ll_couponID.setOnClickListener(this);
		
		
		rl_distributionCenterID.setOnClickListener(this);
		rl_feedbackID.setOnClickListener(this);
		rl_callbackID.setOnClickListener(this);
		rl_moreID.setOnClickListener(this);
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-checking on every resume lets the page switch layouts after the user returns from
		// LoginActivity or from a screen that changes the login key.
		IsCheckLogin();
	}

	public void IsCheckLogin() {
		String loginKey = myApplication.getLoginKey();
		//只输出是否已登录, 不输出登录key本身
		SysoUtils.syso("登录的loginkey是："+(TextUtils.isEmpty(loginKey) ? "" : "***"));
		// A null or empty key counts as a guest; any other value counts as logged in, even before
		// the server confirms it.
		if (loginKey == null || loginKey.equals("")) {
			
			unLoaded();
			
		}else{
			
			successLoaded();
		}
		
	
		
	}
		

	
	/**
	 * Only restyles the header and shows the count views; the numbers keep their previous text
	 * until the asynchronous load below replies.
	 */
	private void successLoaded() {
		mine_title.setBackgroundColor(getResources().getColor(R.color.app_grean));
		my_tv_title.setBackgroundColor(getResources().getColor(R.color.app_grean));
		rl_my_afterloadID.setVisibility(View.VISIBLE);
		rl_my_afterloadID.setBackgroundColor(getResources().getColor(R.color.app_bg_color_white));
		ll_loading.setVisibility(View.GONE);
		my_ll_1.setBackgroundColor(getResources().getColor(R.color.app_zhonghui));
		my_rechargeId.setBackgroundColor(getResources().getColor(R.color.mine_orange));
		my_attentionNumsId.setVisibility(View.VISIBLE);
		my_recordNumsId.setVisibility(View.VISIBLE);
		loadingMyStoreData();
		
		
	}

	/**
	 * Shared by the guest path and the failed-response path, so it both hides every order badge
	 * and resets the four wallet figures to zero placeholders.
	 */
	private void unLoaded() {
		mine_title.setBackgroundResource(R.drawable.background_mine);
		my_tv_title.setBackgroundColor(getResources().getColor(R.color.transparent));
		rl_my_afterloadID.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
		my_ll_1.setBackgroundColor(getResources().getColor(R.color.mine_toumingse));
		my_rechargeId.setBackgroundColor(getResources().getColor(R.color.mine_toumingse));
		my_attentionNumsId.setVisibility(View.GONE);
		my_recordNumsId.setVisibility(View.GONE);
		waitPayNum.setVisibility(View.GONE);
		waitSendGoodsNum.setVisibility(View.GONE);
		waitValuateNum.setVisibility(View.GONE);
		afterMarketNum.setVisibility(View.GONE);
		
		tv_balanceID.setText("0元");
		tv_redpacketID.setText("0个");
		tv_facesID.setText("0分");
		tv_couponID.setText("0张");
	}

	private void loadingMyStoreData(){
		String key = myApplication.getLoginKey();
		// Falls back to "1" when no imei has been stored yet, so the identifier parameter is never
		// empty.
		String imei = SharePreUtils.getString(getActivity(), "imei", "1");
		// The key is sent twice, once in the query string and once as the POST parameter below.
		String url = "https://www.mall.example/mobile_new/user.php?identifier="+imei+"&key="+key;
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApplication.getLoginKey());
		
		//输出的url不带登录key
		SysoUtils.syso("个人中心的url是：" + url.substring(0, url.indexOf("&key=")));
		
		// The reply arrives later through dataLoaded, which touches views, so those views must
		// still belong to this fragment at that time.
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
			
					
				// Only code 200 is parsed; any other code falls to the unLoaded branch at the end.
				if (data.getCode() == 200 ) {
					
					String json = data.getJson();
					SysoUtils.syso("个人中心的json是："+json);
					// One try covers all fields in order, so the first missing key throws
					// JSONException and skips every later field; views set before that point keep
					// their new values.
					try {
						JSONObject object = new JSONObject(json);
						
							//保存支付密码
							String paypwd = object.getString("paypwd");
							// Persisted under "paypwd" in shared preferences so it can be read
							// without this fragment.
							SharePreUtils.saveString(myApplication, "paypwd", paypwd);
						
						/**
						 * 足迹和关注的数字 
						 */
						String history_count = object.getString("history_count");
						// The history count feeds the record view and record_count feeds the
						// attention view, matching the footprint and follow rows in onClick.
						my_recordNumsId.setText(history_count);
						
						String shoucang_count = object.getString("record_count");
						my_attentionNumsId.setText(shoucang_count);
						
						/**
						 * 用户等级
						 */
						String rankName = object.getString("rank_name");
						my_afterloadGradeID.setText("用户等级: "+rankName);
						
						//根据后台出入的数据等级 分别来显示不同的图片
						if(rankName.equals("注册会员")){
							my_afterloadImgID.setBackgroundResource(R.drawable.registered_head);
						}else if(rankName.equals("VIP会员")){
							my_afterloadImgID.setBackgroundResource(R.drawable.vip_head);
						}else if(rankName.equals("银卡会员")){
							my_afterloadImgID.setBackgroundResource(R.drawable.silver_card_head);
						}else if(rankName.equals("金卡会员")){
							my_afterloadImgID.setBackgroundResource(R.drawable.golden_card_head);
						}else if(rankName.equals("黑钻会员")){
							my_afterloadImgID.setBackgroundResource(R.drawable.black_diamond_head);
						}else{
							my_afterloadImgID.setBackgroundResource(R.drawable.default_head);
						}
						
						
						//这一个大括号 可以用来存放我的积分和余额
						JSONObject my_obj = new JSONObject(object.getString("info"));
						
						/**
						 * 积分和余额
						 */
						String integral = my_obj.getString("integral");
						integral = (integral == null)?"0":my_obj.getString("integral");
						tv_facesID.setText(integral+"元");
						
						String surplus = my_obj.getString("surplus");
						surplus = (surplus == null)?"0":my_obj.getString("surplus");
						tv_balanceID.setText(surplus+"元");
						
						//保存金额
						String s = my_obj.getString("surplus")==null?"0":my_obj.getString("surplus");
						// The saved value is the raw surplus string, without the unit suffix added
						// for display.
						SharePreUtils.saveString(myApplication, "surplus", s);
						
						/**
						 * 红包
						 */
						String bonus = my_obj.getString("bonus");
						bonus = (bonus == null)?"0":my_obj.getString("bonus");
						tv_redpacketID.setText(bonus+"个");
						
						
						/**
						 * 用户名, 如果是11位的手机号码 只显示前3位和后4位
						 */
						//昵称
						String nickname = my_obj.getString("nickname");
						nickname = (nickname == null)?"":my_obj.getString("nickname");
						//用户名
						String userName = my_obj.getString("username");
						userName = (userName == null)?"":my_obj.getString("username");
						// An 11-character username keeps its first 3 and last 4 characters, so
						// "12345678901" becomes "123****8901"; any other length is shown
						// unchanged.
						if (!userName.equals("") && userName.length() == 11) {
							String beforePhoneNum = (String) userName.subSequence(0, 3);
							String afterPhoneNum = (String) userName.subSequence(7, userName.length());
							userName = beforePhoneNum+"****"+afterPhoneNum;
							my_afterloadNameID.setText(userName);
						}else{
							my_afterloadNameID.setText(userName);
						}
						//保存昵称
						SharePreUtils.saveString(myApplication, "nickname", my_afterloadNameID.getText().toString().trim());
						
						
			
						//这一个大括号 可以用来存放会员的订单情况
						JSONObject order_obj = new JSONObject(object.getString("order"));
						
						/**
						 * 
						 * 待付款数字
						 */
						String daifuk = order_obj.getString("daifuk");
						// A badge is shown with its number only when the count is above zero; zero
						// hides it, so "0" never appears on a badge.
						if (Integer.valueOf(daifuk) > 0) {
							waitPayNum.setVisibility(View.VISIBLE);
							waitPayNum.setText(daifuk);
						}else{
							waitPayNum.setVisibility(View.GONE);
						}
						
						/**
						 * 待发货
						 */
						String daishh = order_obj.getString("daishh");
						if (Integer.valueOf(daishh) > 0) {
							waitSendGoodsNum.setVisibility(View.VISIBLE);
							waitSendGoodsNum.setText(daishh);
						}else{
							waitSendGoodsNum.setVisibility(View.GONE);
						}
						
						/**
						 * 待评价
						 */

						String daipinj = order_obj.getString("daipinj");
						if (Integer.valueOf(daipinj) > 0) {
							waitValuateNum.setVisibility(View.VISIBLE);
							waitValuateNum.setText(daipinj);
						}else{
							waitValuateNum.setVisibility(View.GONE);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// Parsed a second time on its own so that an error message is still shown even
					// when the field parsing above stopped early.
					try {
						JSONObject object2 = new JSONObject(json);
						// getString throws JSONException when the reply has no "error" key; that
						// exception is caught below and no toast is shown.
						String error = object2.getString("error");
						if (error != null) {
							Toast.makeText(myApplication, error, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
				}else if (getActivity() != null) {
					 unLoaded();
				}
			}
		});
		
		}
	

	@Override
	public void onClick(View v) {
		// Stays null for the intentJump cases, which build their own Intent and ignore the one
		// passed in.
		Intent intent = null;
		String loginKey = myApplication.getLoginKey();
		
		switch (v.getId()) {
		// The profile row opens account settings with no login check, passing the displayed
		// (possibly masked) name as "nickname".
		case R.id.rl_my_afterloadID:
			intent = new Intent(getActivity(), AcountSettingActivity.class);
			intent.putExtra("nickname", my_afterloadNameID.getText().toString().trim());
			startActivity(intent);
			break;
			
		case R.id.ll_loading:
			intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			break;
			
		case R.id.ll_my_attentionId://关注实体店
			intentJump(loginKey, intent, getActivity(), AttentionActivity.class);
			break;

		case R.id.ll_my_recordId://足迹
			intentJump(loginKey, intent, getActivity(), RecordActivity.class);
			break;
			
		case R.id.my_rechargeId://充值
			intentJump(loginKey, intent, getActivity(), RechargeAcitivity.class);
			break;
			
		case R.id.rl_allOrderID://全部订单
			// The state extra picks the order list tab: 0 all, 1 awaiting payment, 2 awaiting
			// shipment, 3 awaiting review, 4 after-sales.
			intentJump(loginKey, intent, getActivity(), OrderListActivity.class, 0);
			break;
		case R.id.ll_waitPayID://待付款
			intentJump(loginKey, intent, getActivity(), OrderListActivity.class, 1);
			break;
		case R.id.ll_waitSendGoodsID://待发货
			intentJump(loginKey, intent, getActivity(), OrderListActivity.class, 2);
			break;
		case R.id.ll_waitValuateID://待评价
			intentJump(loginKey, intent, getActivity(), OrderListActivity.class, 3);
			break;
		case R.id.ll_afterMarketID://售后
			intentJump(loginKey, intent, getActivity(), OrderListActivity.class, 4);
			break;
		
		case R.id.rl_allMoneyID://我的钱包
			
			intentJump(loginKey, intent, getActivity(), MyPurse.class);
			break;
		case R.id.ll_balanceID://我的余额
			intentJump(loginKey, intent, getActivity(), BalanceActivity.class);
			break;
		case R.id.ll_redpacketID://我的红包
			intentJump(loginKey, intent, getActivity(), RedPacketActivity.class);
			break;
		case R.id.ll_facesID://我的脸币
			intentJump(loginKey, intent, getActivity(), FaceMoneyActivity.class);
			break;
			
		case R.id.rl_distributionCenterID://分销中心
			
			intentJump(loginKey, intent, getActivity(), DistributionCenterActivity.class);
			break;
		case R.id.rl_feedbackID://会员认证
			intentJump(loginKey, intent, getActivity(), CertificationActivity.class);
			break;
		case R.id.rl_callbackID://客服电话
			// The customer-service call and the "more" row below skip the login check, so guests
			// can use both.
			CallCustomerServices.callServices(getActivity());
			break;
		case R.id.rl_moreID://更多信息
			intent = new Intent(getActivity(), MoreAcitivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Uses the same isEmpty test as IsCheckLogin, so a guest always lands on LoginActivity instead
	 * of the requested screen and the requested class is dropped.
	 */
	private void  intentJump(String loginKey,Intent intent,Context context,Class<?> cl){
		if (!TextUtils.isEmpty(loginKey)) {
			intent = new Intent(context, cl);
		}else{
			intent = new Intent(context, LoginActivity.class);
		}
		startActivity(intent);
	}
	/**
	 * Like the plain overload, but adds the "state" extra only on the logged-in path;
	 * LoginActivity receives no extra.
	 */
	private void  intentJump(String loginKey,Intent intent,Context context,Class<?> cl,int state){
		if (!TextUtils.isEmpty(loginKey)) {
			intent = new Intent(context, cl);
			intent.putExtra("state", state);
		}else{
			intent = new Intent(context, LoginActivity.class);
		}
		startActivity(intent);
	}
	/**
	 * Same login gate, but carries a String "flea_type" extra in place of the int state.
	 */
	private void  intentJumpToOrder(String loginKey,Intent intent,Context context,Class<?> cl,String flea_type){
		if (!TextUtils.isEmpty(loginKey)) {
			intent = new Intent(context, cl);
			intent.putExtra("flea_type", flea_type);
		}else{
			intent = new Intent(context, LoginActivity.class);
		}
		startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity is already attached when onCreate runs, so the receiver is registered on the
		// host activity for the fragment's whole lifetime.
		registerBoradcastReceiver();
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
	
		// Pairs with the registration in onCreate; skipping it would leave the activity holding a
		// receiver that reloads a destroyed fragment.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// The action must match the string tested in onReceive and the one used by whatever code
		// sends the refresh broadcast.
		myIntentFilter.addAction("2");
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
}
