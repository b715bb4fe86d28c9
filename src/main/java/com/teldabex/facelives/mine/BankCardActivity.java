/*
 * Manages a user's bank cards on one screen with two tabs: a form that binds a new card and a list
 * that shows bound cards and unbinds them. Every server call adds the stored device identifier and
 * login key to the URL and posts form fields, then branches on the response code: 200 for success
 * and 201 for a JSON error that is shown as a toast. Binding needs an SMS code first. The code
 * request saves the returned code in mobile_code and starts a 60-second countdown, and the submit
 * check compares the typed code against that saved value.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.teldabex.facelives.R;
import com.teldabex.facelives.adapter.BankAdapter;
import com.teldabex.facelives.bean.BankBean;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.MyListView;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;
import com.teldabex.facelives.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardActivity extends Activity implements View.OnClickListener {

	private TextView bundingBankID, releaseBankID, getSmsCodeID, commitID;
	private EditText nameID, numID, mobieNumID, inputCodeID, bankNameID;
	private LinearLayout ll_bundingBank;
	private MyListView listviewID;
	private BankAdapter adapter;
	private List<BankBean> lists;
	/**
	 * Drives the resend countdown; it is replaced on each code request and cancelled when the
	 * countdown reaches zero or the activity is destroyed.
	 */
	private Timer timer;
	/**
	 * Seconds left before the code can be resent; it is reset to 60 whenever a new countdown
	 * starts.
	 */
	private int time=60;
	/**
	 * mobile_code holds the code from the last successful SMS request and stays null until one
	 * arrives, so a submit before that always fails the code check.
	 */
	private String mobile_code, key, imei;
	private MyShopApplication application;
	/**
	 * True when the caller passed the isWithdrawActivityIN extra; a successful bind then opens the
	 * withdraw screen.
	 */
	private boolean isWithdrawActivityIN;
	//获取验证吗的倒计时
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what<=0) {
				getSmsCodeID.setEnabled(true);
				getSmsCodeID.setText("重新发送");
				getSmsCodeID.setBackgroundResource(R.drawable.list_item_bg);
				timer.cancel();
			}else {
				getSmsCodeID.setText(msg.what + "s" + "后重新发送");
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card);
		this.getWindow()
		.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initTitle();
		initView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

	// 初始化View控件
	private void initView() {
		// Read before anything else, because the bind callback uses it to decide where to go after
		// success.
		isWithdrawActivityIN = getIntent().getBooleanExtra("isWithdrawActivityIN", false);
		application = (MyShopApplication) getApplicationContext();
		key = application.getLoginKey();
		// Defaults to "1" when no identifier has been stored.
		imei = SharePreUtils.getString(BankCardActivity.this, "imei", "1");
		bundingBankID = (TextView) findViewById(R.id.bundingBankID);
		releaseBankID = (TextView) findViewById(R.id.releaseBankID);
		nameID = (EditText) findViewById(R.id.nameID);
		numID = (EditText) findViewById(R.id.numID);
		mobieNumID = (EditText) findViewById(R.id.mobieNumID);
		bankNameID = (EditText) findViewById(R.id.bankNameID);
		getSmsCodeID = (TextView) findViewById(R.id.getSmsCodeID);
		inputCodeID = (EditText) findViewById(R.id.inputCodeID);
		commitID = (TextView) findViewById(R.id.commitID);
		ll_bundingBank = (LinearLayout) findViewById(R.id.ll_bundingBank);
		listviewID = (MyListView) findViewById(R.id.listviewID);
		adapter = new BankAdapter(BankCardActivity.this);
		listviewID.setAdapter(adapter);
		// Shared by the unbind callback and loadingData; every caller clears it before a reload,
		// because loadingData only appends.
		lists = new ArrayList<BankBean>();
		
		bundingBankID.setOnClickListener(this);
		releaseBankID.setOnClickListener(this);
		getSmsCodeID.setOnClickListener(this);
		commitID.setOnClickListener(this);
		
		adapter.setBankLitener(new BankAdapter.UnBoundingBankLitener() {
			
			@Override
			public void unBoundingBank(int pos, String ID) {
				BankBean bankBean = lists.get(pos);
				if (bankBean!=null) {
					// The position is used only for the null check; the server request needs just
					// the card id.
					commintData(pos,ID);
				}
			}
		});
		//限制为只能输入中文
		nameID.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Calling setText below fires this watcher again, so disallowed characters are
				// removed one at a time until the rest passes; for example, pasting "AB" goes to
				// "A", then to "", and the empty string passes.
				String name = nameID.getText().toString();
				boolean isChinese = checkNameChese(name);
				if (!isChinese) {
					ToastUtil.show(BankCardActivity.this, "请输入正确的姓名", Toast.LENGTH_SHORT);
					// Removes the last character of the whole text, not necessarily the one just
					// typed.
					nameID.setText(name.substring(0, name.length()-1));
					nameID.setSelection(nameID.getText().length());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		//限制为只能输入中文
		bankNameID.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String bankName = bankNameID.getText().toString();
				boolean isChinese = checkNameChese(bankName);
				if (!isChinese) {
					ToastUtil.show(BankCardActivity.this, "请输入正确的开户行", Toast.LENGTH_SHORT);
					bankNameID.setText(bankName.substring(0, bankName.length()-1));
					bankNameID.setSelection(bankNameID.getText().length());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		//限制银行卡的数字位数
		numID.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String num = numID.getText().toString().trim();
				// Allows at most 19 characters after trimming; typing a 20th digit cuts the text
				// back to 19.
				if (num.length()>19) {
					ToastUtil.show(BankCardActivity.this, "银行卡号格式不对", Toast.LENGTH_SHORT);
					numID.setText(num.substring(0, num.length()-1));
					numID.setSelection(numID.getText().length());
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
	//进行解绑操作
	protected void commintData(int pos,String ID) {
		// The unbind flag goes in the query string, and the card id goes in the posted fields.
		String url = "https://www.shop-api.example/mobile_new/user.php?act=user_card&identifier="+imei+
				"&key="+key+
				"&unbind=1";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("id", ID);
		// The login key is masked before logging the URL.
		SysoUtils.syso("解除绑定银行卡的url："+url.replace("&key=" + key, "&key=***"));
		RemoteDataHandler.asyncLoginPostDataString(url, params, application,
				new RemoteDataHandler.Callback() {
			
			@Override
			public void dataLoaded(ResponseData data) {
				
				if (data.getCode() == 200) {
					String json = data.getJson();
					SysoUtils.syso("解除绑定银行卡的json："+json);
					// Success is signalled by the raw body text itself, not by a JSON field; any
					// other 200 body is ignored without a message.
					if (json.equals("解绑成功")) {
						Toast.makeText(BankCardActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
						// The list is cleared before reloading, because loadingData appends to it.
						lists.clear();
						loadingData();
						adapter.notifyDataSetChanged();
					}
				}else if (data.getCode() == 201) {
					String json = data.getJson();
					try {
						JSONObject jsonObject = new JSONObject(json);
						String error = jsonObject.getString("error");
						Toast.makeText(BankCardActivity.this, error, Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	//加载数据
	private void loadingData() {
		// Fetches the bound cards; a 200 body holds a "list" field whose string value is parsed
		// again as a JSON array of objects with id, card_bank and card_no.
		String url = "https://www.shop-api.example/mobile_new/distribute.php?act=shows_account&identifier=" + imei + "&key=" + key;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		SysoUtils.syso("银行卡列表的url是："+url.replace("&key=" + key, "&key=***"));
		RemoteDataHandler.asyncLoginPostDataString(url, params, application,
				new RemoteDataHandler.Callback() {
			
			@Override
			public void dataLoaded(ResponseData data) {
				
				if (data.getCode() == 200) {
					String json = data.getJson();
					SysoUtils.syso("银行卡列表的json是："+json);
					try {
						JSONObject jsonObject = new JSONObject(json);
						SysoUtils.syso("jsonObject:"+jsonObject);
						// getString gives the array as text, so it is parsed a second time on the
						// next line.
						String list = jsonObject.getString("list");
						SysoUtils.syso("list是："+list);
						JSONArray array = new JSONArray(list);
						SysoUtils.syso("array的长度是："+array.length());
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							BankBean bankBean = new BankBean();
							bankBean.setId(object.getString("id"));
							bankBean.setCard_bank(object.getString("card_bank"));
							bankBean.setCard_no(object.getString("card_no"));
							// Appends to the shared list, so a call without a clear before it
							// would show each card twice.
							lists.add(bankBean);
						}
						SysoUtils.syso("lists的长度是："+lists.size());
						// Gives the adapter the shared list and redraws it only after every item
						// has been parsed; a parse error partway leaves the adapter unchanged.
						adapter.setLists(lists);
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if (data.getCode() == 201) {
					String json = data.getJson();
					try {
						JSONObject jsonObject = new JSONObject(json);
						String error = jsonObject.getString("error");
						// A 201 reply, such as when no card is bound, shows only the server's
						// error text.
						Toast.makeText(BankCardActivity.this, error, Toast.LENGTH_SHORT).show();
						if (error.equals("请先绑定银行卡")) {
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void initTitle() {
		TitleBarViewWhite bar = (TitleBarViewWhite) findViewById(R.id.bank_card_title);
		// Uses -1 for the third argument, next to a left arrow icon and the screen title.
		bar.initTitalBar(R.drawable.arrow_left, "银行卡管理", -1);
		TextView left = (TextView) findViewById(R.id.imgleft_white);
		left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgleft_white:
			finish();
			break;
		// Shows the bind form, hides the card list and highlights this tab.
		case R.id.bundingBankID:

			ll_bundingBank.setVisibility(View.VISIBLE);
			listviewID.setVisibility(View.GONE);
			bundingBankID.setTextColor(this.getResources().getColor(
					R.color.text_green));
			releaseBankID.setTextColor(this.getResources().getColor(
					R.color.app_zhonghui));
			break;
		// Shows the card list and reloads it from the server on every switch to this tab.
		case R.id.releaseBankID:

			ll_bundingBank.setVisibility(View.GONE);
			listviewID.setVisibility(View.VISIBLE);
			bundingBankID.setTextColor(this.getResources().getColor(
					R.color.app_zhonghui));
			releaseBankID.setTextColor(this.getResources().getColor(
					R.color.text_green));
			lists.clear();
			loadingData();
			break;
		case R.id.getSmsCodeID:
			String mobile=mobieNumID.getText().toString().trim();
			// Requests a code only when a number is entered; the number itself is not checked
			// further here.
			if (!TextUtils.isEmpty(mobile)) {
				getCode(mobile);
			}else {
				Toast.makeText(BankCardActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.commitID:
			String name=nameID.getText().toString().trim();
			String num=numID.getText().toString().trim();
			String code=inputCodeID.getText().toString().trim();
			String mobileNum=mobieNumID.getText().toString().trim();
			String bankName=bankNameID.getText().toString().trim();
			// Both checks run on the trimmed text; an empty string passes, so the emptiness checks
			// below must come first.
			boolean isChinese = checkNameChese(bankName);
			boolean isChinesename = checkNameChese(name);
			SysoUtils.syso("isChinese是："+isChinese);
			// The checks run in a fixed order and only the first failure is shown: name, bank
			// name, card number, phone, then code.
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(BankCardActivity.this, "名字不能为空", Toast.LENGTH_SHORT).show();
			}else if (!isChinesename) {
				Toast.makeText(BankCardActivity.this, "名字只能是中文", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(bankName)) {
				Toast.makeText(BankCardActivity.this, "开户行不能为空", Toast.LENGTH_SHORT).show();
			}else if (!isChinese) {
				Toast.makeText(this, "请输入正确的开户行", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(num)) {
				Toast.makeText(BankCardActivity.this, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
			}else if (num.length()!=19) {
				Toast.makeText(BankCardActivity.this, "银行卡号格式不对", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(mobileNum)) {
				Toast.makeText(BankCardActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(code)) {
				Toast.makeText(BankCardActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}else if (!code.equals(mobile_code)) {
				Toast.makeText(BankCardActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
			}else {
				commitData(name,num,mobileNum,bankName);
			}
			break;

		default:
			break;
		}
	}
	//点击绑定操作
	private void commitData(String name, final String num, String mobileNum,
			String bankName) {
		// Posts the holder name, card number, phone and bank name with the bind flag in the query
		// string.
		String url = "https://www.shop-api.example/mobile_new/user.php?act=user_card&identifier="+imei+
				"&key="+key+
				"&bind=1";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("true_name", name);
		params.put("card_no", num);
		params.put("mobile", mobileNum);
		params.put("card_bank", bankName);
		RemoteDataHandler.asyncLoginPostDataString(url, params, application,
				new RemoteDataHandler.Callback() {
					
					@Override
					public void dataLoaded(ResponseData data) {
						if (data.getCode() == 200) {
							String json = data.getJson();
							// As with unbind, success is the exact body text; only then are all
							// five fields cleared.
							if (json.equals("绑定成功")) {
								nameID.setText("");
								bankNameID.setText("");
								numID.setText("");
								mobieNumID.setText("");
								inputCodeID.setText("");
								Toast.makeText(BankCardActivity.this, "绑定银行卡成功", Toast.LENGTH_SHORT).show();
								// The bank card screen stays open under the withdraw screen
								// because finish is not called.
								if (isWithdrawActivityIN) {
									Intent intent = new Intent(BankCardActivity.this, WithdrawActivity.class);
									startActivity(intent);
								}
							}
						}else if (data.getCode() == 201) {
							String json = data.getJson();
							try {
								JSONObject jsonObject = new JSONObject(json);
								String error = jsonObject.getString("error");
								Toast.makeText(BankCardActivity.this, error, Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	//请求验证码
	private void getCode(String mobile) {
		// The phone number goes in the query string and is also posted as a form field; the flag
		// value marks the request as bank binding.
		String url = "https://www.shop-api.example/mobile_new/sms.php?identifier="+imei+"&act=send&mobile="+mobile+"&flag=bank";
		SysoUtils.syso("url是："+url);
		AsyncHttpClient client = new AsyncHttpClient();
		// Waits up to 50 seconds before onFailure runs.
		client.setTimeout(50 * 1000);
		com.loopj.android.http.RequestParams param=new RequestParams();
		param.put("mobile", mobile);
		client.post(url, param, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(BankCardActivity.this,
						"网络正忙，请稍后重试", Toast.LENGTH_SHORT).show();
				// Makes the button usable again so the user can retry at once.
				getSmsCodeID.setEnabled(true);
				getSmsCodeID.setBackgroundResource(R.drawable.list_item_bg);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String response=new String(responseBody);
				SysoUtils.syso("response是："+response);
				try {
					JSONObject jsonobject = new JSONObject(response);
					try {
						// If the reply has no mobile_code, getString throws, and the catch below
						// skips the countdown, so the button stays enabled.
						mobile_code = jsonobject.getString("mobile_code");
						
						getSmsCodeID.setEnabled(false);
						getSmsCodeID
								.setBackgroundResource(R.drawable.controls_normal);
						getSmsCodeID.setPadding(10, 0, 10, 0);
						// Cancels any running countdown so two timers never post ticks to the
						// handler at once.
						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer();
						
						time = 60;
						// Starts at once and fires each second, posting 60, 59 and so on down to
						// 0, which the handler treats as the end.
						timer.schedule(new TimerTask() {
							
							@Override
							public void run() {
								// Posts the current value and then decrements it, so the first
								// tick shows 60.
								handler.sendEmptyMessage(time--);
							}
						}, 0, 1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// Runs whether or not the countdown started, so the server's message is
						// still shown when there is no code.
						String msg=jsonobject.getString("msg");
						Toast.makeText(BankCardActivity.this, msg, Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}
	
	/**
	 * 判断字符是否是中文
	 * 
	 * @param c
	 *            字符
	 * @return 是否是中文
	 */
	public boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		// Accepts characters from these Unicode blocks, including punctuation and full-width
		// forms, so "，" or a full-width digit passes, while ASCII letters and digits fail.
		if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub==Character.UnicodeBlock.GENERAL_PUNCTUATION
				||ub==Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				||ub==Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			return true;
		}
		return false;
	}

	/**
	 * 判断字符串是否是中文
	 * 
	 * @param name
	 *            字符串
	 * @return 是否是中文
	 */
	public boolean checkNameChese(String name) {
		// Starts as true, so an empty string counts as valid; the loop stops at the first
		// character that fails.
		boolean res = true;
		char[] cTemp = name.toCharArray();
		for (int i = 0; i < name.length(); i++) {
			if (!isChinese(cTemp[i])) {
				res = false;
				break;
			}
		}
		return res;

	}
}
