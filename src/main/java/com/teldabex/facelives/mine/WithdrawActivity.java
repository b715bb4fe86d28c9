/*
 * Lets a logged-in user withdraw their balance to a bound bank card. Each time the screen resumes
 * it fetches the balance and up to two recent cards and shows them as quick-pick rows. The
 * dropdown popup fetches the full card list from the same endpoint, and a choice from either
 * source fills bank1ID and idBank. Commit validates the form and opens a password popup. That
 * popup checks a locally stored password flag, the amount against the balance and a minimum of
 * 200, then posts the card id, amount and password; a matching success message closes the screen.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.facelives.R;
import com.teldabex.facelives.adapter.BankWithdrawAdapter;
import com.teldabex.facelives.bean.BankBean;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.RemoteDataHandler.Callback;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views, popups and request results share state through these fields: loadingData fills money,
 * historys and ids, the row and dropdown handlers set idBank, and commitData reads idBank and
 * numsID.
 */
public class WithdrawActivity extends Activity implements OnClickListener{
	private TextView bank1ID,text_bank2ID,text_bank3ID;//银行卡名字
	private ListView listviewID;
	private MyShopApplication application;
	private ImageView img_bankSelectID, img_bank2ID,img_bank3ID;
	private EditText numsID;
	private TextView commitID;//确认提现
	private PopupWindow pop,popPWD;
	private BankWithdrawAdapter adapter;
	private List<BankBean> lists;
	private TextView lianbiCountsID;
	/**
	 * key comes from the application's login state and is sent with every request; money stays
	 * null until loadingData gets a 200 response, and the password popup parses it as a double.
	 */
	private String key, money;//登录key,余额
	private String imei;
	private LinearLayout ll_text;
	private RelativeLayout rl_bank2ID,rl_bank3ID;
	/**
	 * Two parallel slots: index 0 feeds the rl_bank2ID row and index 1 feeds the rl_bank3ID row,
	 * and an empty string means no card in that slot.
	 */
	private String[] historys={"",""};
	private String[] ids={"",""};
	/**
	 * Card id sent as "id" by commitData; it stays null until a quick row or dropdown item is
	 * chosen.
	 */
	private String idBank ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		// Keeps the soft keyboard closed when the screen opens, even though numsID can take focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// Both setup steps look up views, so they must run after setContentView.
		initTitle();
		initView();
		
	}
	/**初始化View*/
	private void initView() {
		// 获取联币
		getIntent().getStringExtra("pay_points");
		application = (MyShopApplication) getApplicationContext();
		key = application.getLoginKey();
		// Falls back to "1" when no "imei" preference is stored; the value is sent as the
		// identifier in every request URL.
		imei = SharePreUtils.getString(this, "imei", "1");
		// 实例化
		bank1ID = (TextView) findViewById(R.id.bank1ID);
		img_bankSelectID = (ImageView) findViewById(R.id.img_bankSelectID);
		ll_text = (LinearLayout) findViewById(R.id.ll_text);
		rl_bank2ID = (RelativeLayout) findViewById(R.id.rl_bank2ID);
		rl_bank3ID = (RelativeLayout) findViewById(R.id.rl_bank3ID);
		img_bank2ID = (ImageView) findViewById(R.id.img_bank2ID);
		text_bank2ID = (TextView) findViewById(R.id.text_bank2ID);
		img_bank3ID = (ImageView) findViewById(R.id.img_bank3ID);
		text_bank3ID = (TextView) findViewById(R.id.text_bank3ID);
		
		lianbiCountsID = (TextView) findViewById(R.id.lianbiCountsID);
		numsID = (EditText) findViewById(R.id.numsID);
		commitID = (TextView) findViewById(R.id.commitID);
		// 添加监听
		img_bankSelectID.setOnClickListener(this);
		rl_bank2ID.setOnClickListener(this);
		rl_bank3ID.setOnClickListener(this);
		commitID.setOnClickListener(this);
		// 限制只可以输入小数点后2位小数,
		numsID.addTextChangedListener(new TextWatcher() {

			// Cleans the amount as it is typed; each setText fires this watcher again, and the
			// second pass finds nothing to change. Example: "12.345" has length 6 and its dot at
			// index 2, so 6-1-2=3 > 2 and the text is cut to "12.34".
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//判断是否有小数点
				   if(s.toString().contains(".")){
					   //判断输入的字数. - 第一个小数点的位置 >2,说明输入的小数位超过两位
		                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
		                	//截取第一个小数点
		                	 s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
		                     numsID.setText(s);
		                     numsID.setSelection(s.length());//控制光标在最后输入
		                  }
		           }
				   // 判断小数点位置
				   if (s.toString().trim().substring(0).equals(".")) {
					   s = "0" + s;
					   numsID.setText(s);
					   numsID.setSelection(2);
				   }
		  	     // 判断若果以0开头,但是第二位却不是小数点
				   if (s.toString().startsWith("0")&& s.toString().trim().length() > 1) {
					   if (!s.toString().substring(1, 2).equals(".")) {
						   //截取第一个0
						   numsID.setText(s.subSequence(0, 1));
						   numsID.setSelection(1);
		                     return;
		                 }
				   }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	
	/**
	 * Loading here rather than in onCreate refreshes the balance and recent cards when the user
	 * returns, for example after binding a card in BankCardActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadingData();
	}
	/**
	 * 获取银行卡列表数据
	 */
	private void loadingData() {
		// The login key goes both in the query string and as a "key" form field.
		String url = "https://www.shop-server.example/mobile_new/distribute.php?act=shows_account&identifier="+imei+"&key="+key;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("key", key);
		// The logged URL is cut just before "&key=", so the login key is not printed.
		SysoUtils.syso("银行卡列表的url是："+url.substring(0, url.indexOf("&key=")));
		RemoteDataHandler.asyncLoginPostDataString(url, map, application, new Callback() {
			
			@Override
			public void dataLoaded(ResponseData data) {
				// 200 carries a JSON object with "money" and a "history" array; 201 carries an
				// "error" message; other codes are ignored.
				if (data.getCode()==200) {
					String json = data.getJson();
					SysoUtils.syso("银行卡列表的json是："+json);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json);
						SysoUtils.syso("jsonObject:"+jsonObject);
						money = jsonObject.getString("money");
						lianbiCountsID.setText(money + "元");
						String history = jsonObject.getString("history");
						SysoUtils.syso("history是："+history);
						JSONArray array = new JSONArray(history);
						SysoUtils.syso("array的长度是："+array.length());
						// Clearing both slots before refilling stops a shorter history on a later
						// resume from leaving older cards visible; the loop keeps at most two
						// entries.
						Arrays.fill(historys, "");
						Arrays.fill(ids, "");
						for (int i = 0; i < array.length() && i < historys.length; i++) {
							JSONObject obj = array.getJSONObject(i);
							String id = obj.getString("id");
							String card_bank = obj.getString("card_bank");
							String card_no = obj.getString("card_no");
							// Uses card_no as received, unlike the dropdown, which shows only the
							// last four characters.
							historys[i] = card_bank+"储蓄卡 尾号"+card_no;
							ids[i]= id;
						}
						for (int i = 0; i < historys.length; i++) {
							SysoUtils.syso("historys是："+historys[i]);
						}
						
						// Row visibility by history count: none hides the whole block, one shows
						// only the first row, and two shows both rows. The second-slot check runs
						// last, so it adds the second row on top of the one-card setup.
						if (historys[0].equals("")) {//第一个为空
							ll_text.setVisibility(View.GONE);
						}
						if (!historys[0].equals("")) {//第一个不为空
							ll_text.setVisibility(View.VISIBLE);
							rl_bank2ID.setVisibility(View.VISIBLE);
							rl_bank3ID.setVisibility(View.GONE);
							text_bank2ID.setText(historys[0]);
						}
						if (!historys[1].equals("")) {//第二个不为空
							ll_text.setVisibility(View.VISIBLE);
							rl_bank2ID.setVisibility(View.VISIBLE);
							rl_bank3ID.setVisibility(View.VISIBLE);
							text_bank3ID.setVisibility(View.VISIBLE);
							text_bank3ID.setText(historys[1]);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else if (data.getCode() == 201) {
					String json = data.getJson();
					try {
						JSONObject jsonObject = new JSONObject(json);
						String error = jsonObject.getString("error");
						if (error!=null) {
							if (error.equals("请先绑定银行卡")) {
								AlertDialog.Builder alert = new AlertDialog.Builder(WithdrawActivity.this);
								alert.setTitle("提示：");
								alert.setMessage("请先绑定银行卡");
								alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(WithdrawActivity.this, BankCardActivity.class);
										// The boolean extra marks that the card screen was opened
										// from here; when it closes, onResume reloads this
										// screen's data.
										intent.putExtra("isWithdrawActivityIN", true);
										startActivity(intent);
									}
								});
								alert.setNeutralButton("取消", null);
								alert.show();
								
							}else {
								Toast.makeText(WithdrawActivity.this, error, Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**初始化标题*/
	private void initTitle() {
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.title_withdraw);
		// The title bar shows a back arrow on the left and a label on the right; those two views
		// are wired to onClick below.
		title.initTitalBar(R.drawable.arrow_left, "脸币提现", "提现说明");
		
		TextView imgleft_white = (TextView) findViewById(R.id.imgleft_white);
		imgleft_white.setOnClickListener(this);
		TextView imgright_white = (TextView) findViewById(R.id.imgright_white);
		imgright_white.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		// Handles this screen's views and also the cancel and forgot-password buttons of the
		// password popup, which showPWDPopupWindow registers with this same listener.
		switch (v.getId()) {
		case R.id.commitID:

			String bank = bank1ID.getText().toString().trim();
			String nums = numsID.getText().toString().trim();
			// The comparison is made on the displayed text: if bank1ID still shows its prompt, no
			// card has been chosen. The prompt string in the layout must match this literal
			// exactly.
			if (bank.equals("请选择绑定的银行卡")) {
				Toast.makeText(this, "选择的银行卡不能为空", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(nums)) {
				Toast.makeText(this, "输入脸币不能为空", Toast.LENGTH_SHORT).show();
			}else {
				// The balance and minimum checks wait until the password popup's confirm button.
				showPWDPopupWindow();
			}
			break;
		case R.id.img_bankSelectID:
			showPopWindow();
			break;
		case R.id.rl_bank2ID://第2个银行卡
			// ids[0] pairs with historys[0], which loadingData put into text_bank2ID.
			idBank = ids[0];
			if (ll_text.isShown() ) {
				String text_bank2 = text_bank2ID.getText().toString().trim();
				if (!TextUtils.isEmpty(text_bank2)) {
					bank1ID.setText(text_bank2);
					// Marks this row as chosen (green text, selected icon) and resets the other
					// row only when that row is visible.
					text_bank2ID.setTextColor(getResources().getColor(R.color.text_green));
					img_bank2ID.setBackgroundResource(R.drawable.xuanze_zhtx);
					if (rl_bank3ID.isShown()) {
						img_bank3ID.setBackgroundResource(R.drawable.weixuanz_zhtx);
						text_bank3ID.setTextColor(getResources().getColor(R.color.app_zhonghui));
					}
				}
			}
			break;
		case R.id.rl_bank3ID://第3个银行卡
			// ids[1] pairs with historys[1], shown in text_bank3ID.
			idBank = ids[1];
			if (rl_bank3ID.isShown()) {
				String text_bank3 = text_bank3ID.getText().toString().trim();
				if (!TextUtils.isEmpty(text_bank3)) {
					bank1ID.setText(text_bank3);
					text_bank3ID.setTextColor(getResources().getColor(R.color.text_green));
					img_bank3ID.setBackgroundResource(R.drawable.xuanze_zhtx);
					img_bank2ID.setBackgroundResource(R.drawable.weixuanz_zhtx);
					text_bank2ID.setTextColor(getResources().getColor(R.color.app_zhonghui));
				}
			}
			break;
			
		case R.id.imgleft_white:
			finish();
			break;
		case R.id.imgright_white:
			Intent intent = new Intent(this, LianBiWithdrawExplainActivity.class);
			startActivity(intent);
			break;

		// These two ids exist only in the password popup's layout, so popPWD has already been
		// created when they fire.
		case R.id.cancel://popwindow取消
			popPWD.dismiss();
			break;
		case R.id.forgetPayPWD:
			popPWD.dismiss();
			Intent intent2 = new Intent(this, PayPasswordActivity.class);
			// The flag is saved before PayPasswordActivity starts so that screen can read it.
			SharePreUtils.saveBoolean(this, "is_WithdrawforgetPWD", true);
			startActivity(intent2);
			break;
			
		default:
			break;
		}
		
	}
	/** 显示银行卡列表popwindow*/
	private void showPopWindow() {
		// Each opening builds a new popup, list and adapter. The list is filled asynchronously by
		// loadingBankListData, so the popup can appear empty until the response arrives.
		View inflate = LayoutInflater.from(this).inflate(R.layout.pop_bank_list, null);
		//指定popwindow的宽高要和点击选择银行卡编辑框一样的长度
		int width = bank1ID.getWidth();
		// Width matches bank1ID so the dropdown lines up under it; the last argument makes the
		// popup focusable.
		pop = new PopupWindow(inflate, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setContentView(inflate);
		pop.setTouchable(true);
		
		listviewID = (ListView) inflate.findViewById(R.id.listviewID);
		/**---------------------设置ListView适配器------------*/
		lists = new ArrayList<BankBean>();
		adapter = new BankWithdrawAdapter(this);
		listviewID.setAdapter(adapter);
		loadingBankListData();
		listviewID.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter was given this same list, so the clicked position indexes it
				// directly.
				BankBean bankBean = lists.get(position);
				
				if (bankBean!=null) {
					String bank_name = bankBean.getCard_bank();
					String card_no = bankBean.getCard_no();//银行卡号
					// Takes the last four characters of the card number, e.g. "6222001234" gives
					// "1234".
					String card_substring = card_no.substring((card_no.length()-4), card_no.length());
					bank1ID.setText(bank_name+"储蓄卡 尾号"+card_substring);
					idBank = bankBean.getId();
					
					// Syncs the quick-pick rows with the dropdown choice by comparing display
					// texts. Example: with both rows shown, a card whose text equals text_bank2ID
					// turns row two green and row three grey; a card matching neither turns both
					// grey.
					String trim = bank1ID.getText().toString().trim();
					String trim_bank2 = text_bank2ID.getText().toString().trim();
					String trim_bank3 = text_bank3ID.getText().toString().trim();
					
					if (ll_text.isShown() ) {
						// Only the first quick row is shown, so only its style is updated.
						if (ll_text.isShown() && rl_bank2ID.isShown() && !rl_bank3ID.isShown()) {
							if (trim.equals(trim_bank2)) {
								text_bank2ID.setTextColor(getResources().getColor(R.color.text_green));
								img_bank2ID.setBackgroundResource(R.drawable.xuanze_zhtx);
							}else{
								text_bank2ID.setTextColor(getResources().getColor(R.color.app_zhonghui));
								img_bank2ID.setBackgroundResource(R.drawable.weixuanz_zhtx);
							}
						}
						if (ll_text.isShown() && rl_bank2ID.isShown() && rl_bank3ID.isShown()) {
							if (trim.equals(trim_bank2)) {
								text_bank2ID.setTextColor(getResources().getColor(R.color.text_green));
								img_bank2ID.setBackgroundResource(R.drawable.xuanze_zhtx);
								
								text_bank3ID.setTextColor(getResources().getColor(R.color.app_zhonghui));
								img_bank3ID.setBackgroundResource(R.drawable.weixuanz_zhtx);
							}else if(trim.equals(trim_bank3)){
								text_bank3ID.setTextColor(getResources().getColor(R.color.text_green));
								img_bank3ID.setBackgroundResource(R.drawable.xuanze_zhtx);
								
								text_bank2ID.setTextColor(getResources().getColor(R.color.app_zhonghui));
								img_bank2ID.setBackgroundResource(R.drawable.weixuanz_zhtx);
							}else{
								text_bank2ID.setTextColor(getResources().getColor(R.color.app_zhonghui));
								img_bank2ID.setBackgroundResource(R.drawable.weixuanz_zhtx);
								
								text_bank3ID.setTextColor(getResources().getColor(R.color.app_zhonghui));
								img_bank3ID.setBackgroundResource(R.drawable.weixuanz_zhtx);
							}
						}
						
					}
					pop.dismiss();
				}
			}
		});
		// Returning false lets every touch go on to normal popup handling.
		pop.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return false;
			}
		});
		
		// Fully transparent background drawable (alpha 0).
		pop.setBackgroundDrawable(new ColorDrawable(0x00000000));//设置背景透明
		// 设置popwindow显示位置
		pop.showAsDropDown(bank1ID, 0, 0);
	}
	
	/**
	 * 获取银行卡列表数据
	 */
	private void loadingBankListData() {
		// Same endpoint as loadingData, but this callback reads the "list" field, the full set of
		// bound cards, instead of the balance and history.
		String url = "https://www.shop-server.example/mobile_new/distribute.php?act=shows_account&identifier="+imei+"&key="+key;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("key", key);
		SysoUtils.syso("银行卡列表的url是："+url.substring(0, url.indexOf("&key=")));
		RemoteDataHandler.asyncLoginPostDataString(url, map, application, new Callback() {
			
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode()==200) {
					String json = data.getJson();
					SysoUtils.syso("银行卡列表的json是："+json);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json);
						SysoUtils.syso("jsonObject:"+jsonObject);
						String list = jsonObject.getString("list");
						SysoUtils.syso("list是："+list);
						JSONArray array = new JSONArray(list);
						SysoUtils.syso("array的长度是："+array.length());
						// Entries are appended to the list that showPopWindow just created, so
						// openings do not pile up duplicates.
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							BankBean bankBean = new BankBean();
							
							String id = obj.getString("id");
							String card_bank = obj.getString("card_bank");
							String card_no = obj.getString("card_no");
							bankBean.setId(id);
							bankBean.setCard_bank(card_bank);
							bankBean.setCard_no(card_no);
							lists.add(bankBean);
						}
						SysoUtils.syso("lists的长度是："+lists.size());
						// The same list instance is handed to the adapter, keeping adapter
						// positions in step with lists.get in onItemClick.
						adapter.setLists(lists);
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else if (data.getCode() == 201) {
					String json = data.getJson();
					try {
						JSONObject jsonObject = new JSONObject(json);
						String error = jsonObject.getString("error");
						if (error!=null) {
							Toast.makeText(WithdrawActivity.this, error, Toast.LENGTH_SHORT).show();
							// Unlike loadingData, this path shows the toast and opens
							// BankCardActivity directly, without the extra flag.
							if (error.equals("请先绑定银行卡")) {
								Intent intent = new Intent(WithdrawActivity.this, BankCardActivity.class);
								startActivity(intent);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**
	 * 显示输入支付密码输入框PW
	 */
	private void showPWDPopupWindow() {
		
		// The password popup spans the full screen width and sits at the bottom.
		View inflate = LayoutInflater.from(this).inflate(R.layout.pop_input_paypwd, null);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		popPWD = new PopupWindow(inflate, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popPWD.setContentView(inflate);
		popPWD.setTouchable(true);
		popPWD.setFocusable(true);
		popPWD.setOutsideTouchable(false);
		// Resize mode lets the soft keyboard push the popup up so the password field stays
		// visible.
		popPWD.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//!!!顶出输入框距离
		
		ImageView cancel = (ImageView) inflate.findViewById(R.id.cancel);
		final EditText payPWDID = (EditText) inflate.findViewById(R.id.payPWDID);//输入支付密码框
		TextView forgetPayPWD = (TextView) inflate.findViewById(R.id.forgetPayPWD);//忘记密码
		TextView pwdCommitID = (TextView) inflate.findViewById(R.id.pwdCommitID);//输入密码后确定按钮
		cancel.setOnClickListener(this);
		forgetPayPWD.setOnClickListener(this);
		
		pwdCommitID.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String pwd = payPWDID.getText().toString().trim();
				// The "paypwd" preference works as a flag: "0" (the default) means no password
				// set, and "1" means one is set. The typed password is not compared locally but
				// sent with the withdrawal; any other flag value does nothing.
				String paypwd = SharePreUtils.getString(WithdrawActivity.this, "paypwd", "0");
				if (paypwd.equals("0")) {
					Toast.makeText(WithdrawActivity.this, "请设置支付密码", Toast.LENGTH_SHORT).show();
					popPWD.dismiss();
				}else if (paypwd.equals("1")) {//已经设置了支付密码
					String nums = numsID.getText().toString().trim();//提现多少
					SysoUtils.syso("money 是："+Double.parseDouble(money)+"~~~nums:"+Double.parseDouble(nums));
					// Example: money "150.00" with nums "300" fails the balance check; money "500"
					// with nums "100" fails the minimum; nums "200" passes, since only values
					// below 200 are rejected.
					if (Double.parseDouble(money)<Double.parseDouble(nums)) {
						Toast.makeText(WithdrawActivity.this, "提现脸币不能大于可提现脸币", Toast.LENGTH_SHORT).show();
					}else if (Double.parseDouble(nums)<200) {
						Toast.makeText(WithdrawActivity.this, "提现脸币必须大于200", Toast.LENGTH_SHORT).show();
					}else{
						commitData(pwd);
					}
					
				}
				
			}
		});
		/**
		 * touch popwindow,适用于PopupWindow，不适用于dialog.
		 */
		popPWD.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				
				return false;
			}
		});
		
		popPWD.setBackgroundDrawable(new ColorDrawable(0x00000000));//设置背景透明
		// Applies the enter and exit animation style to the popup.
		popPWD.setAnimationStyle(R.style.mypopwindow_anim_style);//设置出入方式
		//指定popwindow显示的位置，底部居中显示
		popPWD.showAtLocation(findViewById(R.id.bank1ID), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	
	}
	/**
	 * 检验输入的支付密码是否正确
	 */
	private void getIsPaycodeTre(String pwd) {
		// Posts the entered password to the check endpoint and toasts an error unless the body is
		// exactly "true"; a correct password shows nothing.
		String url = "https://www.shop-server.example/mobile_new/user.php?identifier="
					+imei+"&act=check_paypwd&key="+key;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pwd", pwd);
		SysoUtils.syso("检验输入的支付密码是否正确的url是:"+url.substring(0, url.indexOf("&key=")));
		RemoteDataHandler.asyncLoginPostDataString(url, map, application, new Callback() {
			
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode()==200) {
					String json = data.getJson();
					SysoUtils.syso("检验输入的支付密码是否正确的json是:"+json);
					//支付密码正确时返回true
					if (!json.equals("true")) {
						Toast.makeText(WithdrawActivity.this, "支付密码不正确", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
	
	}
	/**
	 * 提交提现数据
	 * @param password 输入的支付密码
	 */
	private void commitData(String password) {
		// surplus_type=1 travels in the query; the key again goes both in the query and in the
		// form body.
		String url = "https://www.shop-server.example/mobile_new/distribute.php?act=act_account&identifier="+imei+"&key="+key+"&surplus_type=1";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("key", key);
		map.put("id", idBank);
		map.put("amount", numsID.getText().toString().trim());
		map.put("paypwd", password);
		SysoUtils.syso("脸币提现的url是："+url.substring(0, url.indexOf("&key=")));
		SysoUtils.syso("银行的id是："+idBank);
		SysoUtils.syso("脸币的数量amount是："+numsID.getText().toString().trim());
		RemoteDataHandler.asyncLoginPostDataString(url, map, application, new Callback() {
			
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode()==200) {
					String json = data.getJson();
					SysoUtils.syso("脸币提现的json是："+json);
					String successMsg = "您的提现申请已成功提交，请等待管理员的审核！";
					// Success is recognised only when the body exactly matches this message. Any
					// other 200 body changes nothing and leaves the password popup open.
					if (json.equals(successMsg)) {
						Toast.makeText(WithdrawActivity.this, json, Toast.LENGTH_SHORT).show();
						popPWD.dismiss();
						// The popup is dismissed before finish so it does not outlive the activity
						// window.
						finish();
					}
				}
				else if (data.getCode() == 201) {
					String json = data.getJson();
					SysoUtils.syso("脸币提现的json是："+json);
					try {
						JSONObject jsonObject = new JSONObject(json);
						String error = jsonObject.getString("error");
						if (error!=null) {
							Toast.makeText(WithdrawActivity.this, error, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});
		
	}
	
}
