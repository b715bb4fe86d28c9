/*
 * Shows the payment page for one order and lets the user pay it from the account balance with a
 * pay password, go to a top-up screen, or pay through one of three external channels. onCreate
 * reads the order number and total from the launching Intent and binds every payment row to
 * onClick, which dispatches on the clicked view's id. A balance payment goes through a password
 * popup and then payYuEType's async POST. A channel payment runs PaymentTask, which posts the
 * amount as JSON to get a charge string and hands it to a separate activity; that activity's
 * result comes back in onActivityResult and is shown by showMsg. payType, set in onClick just
 * before the task starts, chooses the endpoint inside doInBackground.
 */
package com.teldabex.facelives.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teldabex.facelives.R;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.mine.OrderListActivity;
import com.teldabex.facelives.mine.PayPasswordActivity;
import com.teldabex.facelives.mine.RechargeAcitivity;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Is the click listener for the payment rows, the title bar button and the popup buttons, so any
 * new clickable view needs both a setOnClickListener(this) call and a case in onClick.
 */
public class PayOrderActivity extends Activity implements OnClickListener
{
	   private LinearLayout ll_BalancePaymentID;
	   private LinearLayout ll_prepaidPaymenID;
	   private LinearLayout ll_weixinID;
	   private LinearLayout ll_zhifubaoID;
	   private LinearLayout ll_yiBaoID;
	   private RelativeLayout rl_checkID;
	   /**
	    * Balance-password popup, created anew on each showPopupWindow call; the cancel case in
	    * onClick dismisses whichever instance was built last.
	    */
	   private PopupWindow pop;
	   /**
	    * Password popup of the top-up variant, built in showPopupWindowRecharge and dismissed by
	    * the cancel_recharge case.
	    */
	   private PopupWindow popRecharge;
	   /**
	    * Order number from the launching Intent; it is forwarded to the top-up screen and appended
	    * to every payment URL.
	    */
	   private String order_sn;
	   /**
	    * Order total in currency units, 0 when the extra is absent; channel payments turn it into
	    * whole cents.
	    */
	   private double  all_prices;
	   /**
	    * Holds "1", "2" or "3", set in onClick before PaymentTask runs and read on the background
	    * thread to pick the URL; it stays empty until a channel row is clicked.
	    */
	   private String payType ="";
	   /**
	    * Written only by doInBackground; if payType matches none of its three cases, the previous
	    * value, or null, is posted to.
	    */
	   private String url;
	   private static final String CHANNEL_ALIPAY = "alipay";
	   private static final String CHANNEL_WECHAT = "wx";
	   /**
	    * These ids only go into the JSON body; the channel parameter in the URL is chosen
	    * separately from payType.
	    */
	   private static final String CHANNEL_YEEBAOPAYID = "yeebaoPayID";
	   /**
	    * onActivityResult only handles results that carry this request code.
	    */
	   private static final int REQUEST_CODE_PAYMENT = 1;
	   private TextView totalPriceID;
	   private MyShopApplication application;
	   String key;
	   String imei;
	   /**
	    * Balance text from preferences, "0.00" when unset, read once here and parsed with
	    * Double.parseDouble before each balance payment.
	    */
	   String surplus;
	   @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both init methods call findViewById, so the layout must be set first.
		setContentView(R.layout.activity_payorder);
		initTilte();
		initView();
		
	}
	private void initView()
	{
		Intent intent=getIntent();
		order_sn=intent.getStringExtra("order_sn");
		all_prices=intent.getDoubleExtra("all_prices",0);
		SysoUtils.syso("接收到的order——sn是："+order_sn);
		SysoUtils.syso("接收到的all_prices是："+all_prices);
		// Read only at creation, so a balance changed on another screen shows up here only after
		// the activity is recreated.
		surplus=SharePreUtils.getString(this, "surplus", "0.00");
		application = (MyShopApplication) getApplicationContext();
		key = application.getLoginKey();
		imei=SharePreUtils.getString(this, "imei", "1");
		
		rl_checkID=(RelativeLayout) findViewById(R.id.rl_checkID);
		totalPriceID=(TextView) findViewById(R.id.totalPriceID);
		// Shows the raw double text, for example 10.0 or 12.5, without currency formatting.
		totalPriceID.setText(String.valueOf(all_prices));
		ll_prepaidPaymenID=(LinearLayout) findViewById(R.id.ll_prepaidPaymenID);
		ll_BalancePaymentID=(LinearLayout) findViewById(R.id.ll_BalancePaymentID);
		ll_weixinID=(LinearLayout) findViewById(R.id.ll_weixinID);
		ll_zhifubaoID=(LinearLayout) findViewById(R.id.ll_zhifubaoID);
		ll_yiBaoID=(LinearLayout) findViewById(R.id.ll_yiBaoID);
		
		ll_prepaidPaymenID.setOnClickListener(this);
		ll_BalancePaymentID.setOnClickListener(this);
		ll_zhifubaoID.setOnClickListener(this);
		ll_yiBaoID.setOnClickListener(this);
		ll_weixinID.setOnClickListener(this);
		rl_checkID.setOnClickListener(this);
	}
	private void initTilte() {
		TitleBarViewWhite title=(TitleBarViewWhite) findViewById(R.id.title_payOrder);
		// The left text of the title bar is imgleft_white, which onClick routes to back().
		title.initTitalBar("取消","支付订单",Color.WHITE);
		TextView left=(TextView) findViewById(R.id.imgleft_white);
		left.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		
		// Ids from both popups reach this switch as well, because their cancel and forgot-password
		// views use this listener.
		switch (v.getId()) {
		 case R.id.rl_checkID:
			 Intent intentS = new Intent(PayOrderActivity.this,OrderListActivity.class);
			 // The order list gets state 1 here and in back(); a successful balance payment sends
			 // state 2.
			 intentS.putExtra("state", 1);
			 startActivity(intentS);
			 break;
		case R.id.ll_prepaidPaymenID:
			Intent intent = new Intent(PayOrderActivity.this,RechargeAcitivity.class);
			// Hands the order number, the total and a fixed marker extra to the top-up screen.
			intent.putExtra("order_sn", order_sn);
			intent.putExtra("all_prices", all_prices);
			intent.putExtra("orderzhifu", "orderzhifu");
			startActivity(intent);
			break;
		case R.id.ll_BalancePaymentID:
			   showPopupWindow();
			break;
		case R.id.ll_zhifubaoID:
			payType = "1";
			// Cents are rounded rather than truncated: 19.99*100 is 1998.9999999999998 as a
			// double, which Math.round makes 1999, while a plain cast would give 1998.
			new PaymentTask().execute(new PaymentRequest(CHANNEL_ALIPAY,(int)Math.round(all_prices *100)));
			break;
		case R.id.ll_weixinID:
			payType = "3";
			new PaymentTask().execute(new PaymentRequest(CHANNEL_WECHAT,(int)Math.round(all_prices *100)));
			break;
	     case R.id.ll_yiBaoID:
	    	 payType = "2";
	    	new PaymentTask().execute(new PaymentRequest(CHANNEL_YEEBAOPAYID,(int)Math.round(all_prices *100)));
			break;
		case R.id.imgleft_white:
			back();
			break;
		case R.id.cancel:
			pop.dismiss();
			break;
		case R.id.forgetPayPWD:
			Intent intent1=new Intent(PayOrderActivity.this, PayPasswordActivity.class);
			// Saves a preference flag before opening the pay password screen; the top-up popup's
			// link saves ispayOrder2 instead.
			SharePreUtils.saveBoolean(this, "ispayOrder1", true);
			startActivity(intent1);
			break;
		case R.id.cancel_recharge:
			popRecharge.dismiss();
			break;
		case R.id.forgetPayPWD_rechargeID:
			Intent intent2=new Intent(PayOrderActivity.this, PayPasswordActivity.class);
			SharePreUtils.saveBoolean(this, "ispayOrder2", true);
			startActivity(intent2);
			break;
		default:
			break;
		}
		
	}
/**
 * Builds a full-width password popup that shows the amount due and the stored balance, and submits
 * by itself once six characters are typed.
 */
private void showPopupWindowRecharge() {
		
		View popView = LayoutInflater.from(this).inflate(R.layout.pop_input_paypwd_recharge, null);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// The last argument makes the popup focusable, so its EditText can take keyboard input;
		// the width is the screen width in pixels.
		popRecharge = new PopupWindow(popView, width, LayoutParams.WRAP_CONTENT,true);
		popRecharge.setContentView(popView);
		popRecharge.setTouchable(true);
		popRecharge.setFocusable(true);
		popRecharge.setOutsideTouchable(false);

		// Resizes for the soft keyboard so the password field stays visible.
		popRecharge.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		ImageView cancel = (ImageView) popView.findViewById(R.id.cancel_recharge);
		final EditText payPWDID = (EditText) popView.findViewById(R.id.payPWD_rechargeID);
		TextView forgetPayPWD = (TextView) popView.findViewById(R.id.forgetPayPWD_rechargeID);
		TextView yuEID = (TextView) popView.findViewById(R.id.yuEID);
		TextView shouldPayID = (TextView) popView.findViewById(R.id.shouldPayID);
		shouldPayID.setText(all_prices+"");
		yuEID.setText(surplus);
		cancel.setOnClickListener(this);
		forgetPayPWD.setOnClickListener(this);
		payPWDID.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				String pwd = payPWDID.getText().toString().trim();
				// Runs on every edit but acts only when the trimmed text is exactly six characters
				// long.
				if(pwd.length()==6)
				{
					// 获取是否有支付密码
					String paypwd=SharePreUtils.getString(PayOrderActivity.this, "paypwd", "0");
					// The preference "paypwd" is "0" when no pay password is set and "1" when one
					// is; any other value makes typing do nothing.
					if(paypwd.equals("0"))
					{
						Toast.makeText(PayOrderActivity.this, "请设置支付密码", Toast.LENGTH_SHORT).show();
						popRecharge.dismiss();
						Intent intent=new Intent(PayOrderActivity.this, PayPasswordActivity.class);
						startActivity(intent);
					}
					else if(paypwd.equals("1"))
					{
						// 验证输入的支付密码是否正确
						if(!order_sn.equals(""))
						{
							// The server check runs asynchronously, and the popup is dismissed
							// right after the call whatever its result; a wrong password only
							// leads to a toast later.
							getIsPaycodeTre(pwd);
						}
						
						popRecharge.dismiss();
					}					
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after){
				}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	
		popRecharge.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets touches go through to the popup's own views.
				return false;
			}
		});
		
		// Setting a background drawable, here a transparent one, is done before showing the popup.
		popRecharge.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  
		popRecharge.setAnimationStyle(R.style.mypopwindow_anim_style);
		// The popup is attached through the balance row's window and placed at the bottom center.
		popRecharge.showAtLocation(findViewById(R.id.ll_BalancePaymentID), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}
	/**
	 * 显示popupWindow
	 */
	private void showPopupWindow() {
		
		View popView = LayoutInflater.from(this).inflate(R.layout.pop_input_paypwd, null);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		pop = new PopupWindow(popView, width, LayoutParams.WRAP_CONTENT,true);
		pop.setContentView(popView);
		pop.setTouchable(true);
		pop.setFocusable(true);
		pop.setOutsideTouchable(false);
		
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		ImageView cancel = (ImageView) popView.findViewById(R.id.cancel);
		final EditText payPWDID = (EditText) popView.findViewById(R.id.payPWDID);
		TextView forgetPayPWD = (TextView) popView.findViewById(R.id.forgetPayPWD);
		TextView  pwdCommitID = (TextView) popView.findViewById(R.id.pwdCommitID);
		
		cancel.setOnClickListener(this);
		forgetPayPWD.setOnClickListener(this);
		pwdCommitID.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String password=payPWDID.getText().toString().trim();
				// 获取是否有设置支付密码
				String paypwd=SharePreUtils.getString(PayOrderActivity.this, "paypwd", "0");
				if(paypwd.equals("0"))
				{
					Toast.makeText(PayOrderActivity.this, "请设置支付密码", Toast.LENGTH_SHORT).show();
					pop.dismiss();
				}
				else if(paypwd.equals("1"))
				{
					if(!order_sn.equals(""))
					{
						// For example, a balance of "50.00" and a total of 60 gives a low-balance
						// toast, sends no request and leaves the popup open.
						if(Double.parseDouble(surplus)<all_prices)
						{
							Toast.makeText(PayOrderActivity.this, "余额不足，请充值", Toast.LENGTH_SHORT).show();
						}
						else {
							// The popup is passed along so that the callback can dismiss it, which
							// it does only on success.
							payYuEType(all_prices,password,pop);
						}
						
					}
				}
			}
		});
		
		pop.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  
		pop.setAnimationStyle(R.style.mypopwindow_anim_style);
		pop.showAtLocation(findViewById(R.id.ll_BalancePaymentID), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}
	/**
	 * 付款
	 * @param total_amount
	 * @param paycode
	 */
	private void payYuEType(double total_amount,String paycode,final PopupWindow pop)
	{
		String url="https://www.shop-host.example/mobile_new/flow.php?identifier="+imei+"&key="+key+"&step=zhifu&order_all="+order_sn;
		HashMap<String,String> params=new HashMap<>();
		params.put("key", key);
		params.put("paypwd", paycode);
		SysoUtils.syso("支付时的订单："+order_sn);
		RemoteDataHandler.asyncLoginPostDataString(url, params, application, new RemoteDataHandler.Callback() {
			
			@Override
			public void dataLoaded(ResponseData data) {
				// Code 200 counts as success only when the body is exactly "1"; any other 200 body
				// leaves the popup open and shows nothing.
				if(data.getCode()==200)
				{
					String json=data.getJson();
					SysoUtils.syso("支付时的json："+json);
					if(json.equals("1"))
					{
						pop.dismiss();
						Toast.makeText(PayOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						Intent intent=new Intent(PayOrderActivity.this, OrderListActivity.class);
						intent.putExtra("state", 2);
						startActivity(intent);
					}
				}else if(data.getCode()==201)//支付失败
				{
					String json=data.getJson();

					JSONObject jsonobjectF;
					try {
						jsonobjectF = new JSONObject(json);
						String   errorAll=jsonobjectF.getString("error");
						
					   if(errorAll!=null)
					   {
						   Toast.makeText(PayOrderActivity.this, errorAll, Toast.LENGTH_SHORT).show();
					   }
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
				}
			}
		});
	}
	/**
	 * 验证输入的支付密码是否正确
	 * @param paycode
	 */
	private void getIsPaycodeTre(String paycode)
	{
		String url="https://www.shop-host.example/mobile_new/user.php?identifier="+imei+"&act=check_paypwd&key="+key;
		HashMap<String,String> params=new HashMap<>();
		params.put("pwd", paycode);
		SysoUtils.syso("检验输入的支付密码是否正确的url是:"+url);
		RemoteDataHandler.asyncLoginPostDataString(url, params, application, new RemoteDataHandler.Callback() {
			
			@Override
			public void dataLoaded(ResponseData data) {
				if(data.getCode()==200)
				{
					String json=data.getJson();
					SysoUtils.syso("检验输入的支付密码是否正确的json是:"+json);
					if(json.equals("true"))
					{

					}else
					{
						Toast.makeText(PayOrderActivity.this, "支付密码不正确", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
	}
	   
	/**
	 * Gson turns this into the request body, for example {"channel":"wx","amount":1999}, with the
	 * amount in cents.
	 */
	class PaymentRequest {
        String channel;
        int amount;

        public PaymentRequest(String channel, int amount) {
            this.channel = channel;
            this.amount = amount;
        }
    }

    /**
     * Fetches a charge string off the main thread, then starts the payment activity with it on the
     * main thread.
     */
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

        @Override
        protected void onPreExecute() {
        	// Unbinding the three channel rows blocks a second task while one is pending; they are
        	// bound again on a null result or in onActivityResult.
        	ll_zhifubaoID.setOnClickListener(null);
        	ll_yiBaoID.setOnClickListener(null);
        	ll_weixinID.setOnClickListener(null);
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) 
        {
            PaymentRequest paymentRequest = pr[0];
            String data = null;
            Gson gson = new Gson();
            String json = gson.toJson(paymentRequest);
            // The three checks are independent, and the URL differs between them only in its
            // channel parameter.
            if(payType.equals("1"))//支付宝支付
            {
           	 url="http://203.0.113.10/mobile_new/flow.php?identifier="+imei+"&key="+key+"&step=ok&order_all="+order_sn+"&channel=alipay";
            }
            if(payType.equals("2"))//易宝支付
            {
           	 url="http://203.0.113.10/mobile_new/flow.php?identifier="+imei+"&key="+key+"&step=ok&order_all="+order_sn+"&channel=yeepay_wap";
            }
            if(payType.equals("3"))//微信支付
            {
           	 url="http://203.0.113.10/mobile_new/flow.php?identifier="+imei+"&key="+key+"&step=ok&order_all="+order_sn+"&channel=wx";
            }
            SysoUtils.syso("支付的url是："+url);	
            try {
                // Any exception from the network call leaves data null, which onPostExecute
                // reports as a request error.
                data = postJson(url, json);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            
           // A null result means the request failed, so the rows are made clickable again and an
           // error dialog is shown.
           if (data == null) {
                ll_zhifubaoID.setOnClickListener(PayOrderActivity.this);
                ll_yiBaoID.setOnClickListener(PayOrderActivity.this);
                ll_weixinID.setOnClickListener(PayOrderActivity.this);
                showMsg("请求出错", "请稍后", "暂时无法支付");
            } else {

                Log.d("charge", data);

                Intent intent = new Intent();
                String packageName = getPackageName();
                // The charge goes to the activity named packageName + ".wxapi.WXPayEntryActivity"
                // under a fixed extra key, and the result returns with REQUEST_CODE_PAYMENT.
                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
                startActivityForResult(intent, REQUEST_CODE_PAYMENT);
            }
        }
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		 // The rows are bound again for any returned result, before the request code is checked.
		 ll_zhifubaoID.setOnClickListener(this);
		 ll_yiBaoID.setOnClickListener(this);
		 ll_weixinID.setOnClickListener(this);
		/** 处理支付结果 */
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                SysoUtils.syso("result是："+result+"~~~~~errorMsg是："+errorMsg+"~~~extraMsg是："+extraMsg);
                // Maps raw results to display titles: "success" becomes the success title, whose
                // OK button finishes the activity in showMsg; "cancel" with "user_cancelled" or an
                // empty errorMsg becomes the cancel title; "fail" with the decode error becomes an
                // order-error title; any other pair is shown as it arrived.
                if(result.equals("success"))result="支付成功";
                if(result.equals("cancel")&&!TextUtils.isEmpty(errorMsg) &&errorMsg.equals("user_cancelled")){
                	result="取消支付";
                	errorMsg="";
                }
                if(result.equals("cancel")&&TextUtils.isEmpty(errorMsg)){
                	result="取消支付";
                	errorMsg="";
                }
                if(result.equals("fail")&&errorMsg.equals("invalid_charge_json_decode_fail"))
                {
                	result="订单错误";
                	errorMsg="";
                }
               
                showMsg(result, errorMsg, extraMsg);
            }
        }
	}
	/**
	 * Joins the title with each non-empty message on new lines, so ("fail", "", "x") shows
	 * "fail\nx"; only the success title makes OK finish the activity.
	 */
	public void showMsg(final String title, String msg1, String msg2) 
	{
		String str = title;
		if (null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
                    if(title.equals("支付成功"))
                    {
                    	PayOrderActivity.this.finish();
                    }
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Blocking POST of the JSON text that builds a new OkHttpClient for each call and returns the
	 * body whatever the HTTP status is; it is called only from doInBackground, since Android
	 * rejects network calls on the main thread.
	 */
	private static String postJson(String url, String json) throws IOException {
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(type, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }
	/**
	 * Asks for confirmation; "OK" opens the order list with state 1 without finishing this
	 * activity, and "Cancel" just closes the dialog.
	 */
	public void back()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("确定要放弃付款？");
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(PayOrderActivity.this,OrderListActivity.class);
				intent.putExtra("state", 1);
				startActivity(intent);
			}
		});
		SysoUtils.syso("33333333");
		builder.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and sent to the confirmation dialog; other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			SysoUtils.syso("11111111111111");
			return true;
		}
		SysoUtils.syso("2222222222");
		return false;
	}

	
}
