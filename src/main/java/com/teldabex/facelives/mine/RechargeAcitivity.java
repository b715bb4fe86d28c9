/*
 * Lets the user top up an account balance or pay an order. The user picks a channel label from a
 * bottom popup, enters an amount, and a background task posts the amount in cents to a server. The
 * returned charge string goes to a payment activity whose result is handled in onActivityResult.
 * When launched for an order (extra orderzhifu equal to "orderzhifu"), a successful top-up, or a
 * preference flag seen in onResume, opens a second popup. That popup shows the balance and pays
 * the order with a payment password.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teldabex.facelives.R;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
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
 * Also acts as the click listener for the title bar, the channel popup, the password popup and the
 * submit button, all routed through the single onClick switch.
 */
public class RechargeAcitivity extends Activity implements OnClickListener {
  private TextView rechargeTypeID;
  private PopupWindow pop;
  private PopupWindow popRecharge;
  private Button commitID;
  private EditText moneyID;
  private TextView yuEID;
  /**
   * Written by PaymentTask.doInBackground and then posted to; it is kept between submissions.
   */
  String url;
  private static final String CHANNEL_ALIPAY = "alipay"; // 支付宝支付
  private static final String CHANNEL_WECHAT = "wx"; // 微信支付
  private static final String CHANNEL_YEEBAOPAYID = "yeebaoPayID"; // 易宝支付
  private static final int REQUEST_CODE_PAYMENT = 1;
  /**
   * Set nowhere else in this class.
   */
  private String currentAmount = "";
  /**
   * Last amount parsed in onClick; PaymentTask reads it again to build the URL, so it must be set
   * before the task runs.
   */
  private double amount;
  private MyShopApplication application;
  private String imei, key;
  /**
   * Order number from the launching intent; it is sent as order_all when paying from the balance.
   */
  private String order_sn;
  private double all_prices;
  /**
   * Marker extra; only the exact value "orderzhifu" turns on order-payment mode.
   */
  private String orderzhifu;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.recharge_acitivity);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    initTitle();
    initView();
  }

  protected void onResume() {
    super.onResume();
    // The flag is cleared right after use, so the password popup reopens only once each time the
    // flag is set to true.
    boolean is_rechargeAndPaySucess = SharePreUtils.getBoolean(RechargeAcitivity.this, "is_rechargeAndPaySucess", false);
    if (is_rechargeAndPaySucess) {
      showPopupWindowRecharge();
      SharePreUtils.saveBoolean(RechargeAcitivity.this, "is_rechargeAndPaySucess", false);
    }
  }

  private void initView() {
    Intent intent = getIntent();
    order_sn = intent.getStringExtra("order_sn");
    all_prices = intent.getDoubleExtra("all_prices", 0);
    orderzhifu = intent.getStringExtra("orderzhifu");
    application = (MyShopApplication) getApplicationContext();
    key = application.getLoginKey();
    imei = SharePreUtils.getString(this, "imei", "1");
    rechargeTypeID = (TextView) findViewById(R.id.rechargeTypeID);
    moneyID = (EditText) findViewById(R.id.moneyID);
    commitID = (Button) findViewById(R.id.commitID);
    // In order-payment mode the amount is prefilled from the order total using Double's text form,
    // e.g. 30.0 shows as "30.0".
    if (orderzhifu != null && !orderzhifu.equals("") && orderzhifu.equals("orderzhifu")) {
      moneyID.setText(all_prices + "");
    }
    rechargeTypeID.setOnClickListener(this);
    commitID.setOnClickListener(this);
    moneyID.addTextChangedListener(new TextWatcher() {
      // Changing the text with setText here calls this watcher again, but the second pass sees
      // text that is already valid and changes nothing.
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
          // Keeps at most two decimals. "12.345" has length 6 and its dot at index 2, so 6 - 1 - 2
          // = 3 > 2, and it is cut to index 2 + 3 = 5, giving "12.34".
          if (s.length() - 1 - s.toString().indexOf(".") > 2) {
            s = s.toString().subSequence(0,
                s.toString().indexOf(".") + 3);
            moneyID.setText(s);
            moneyID.setSelection(s.length());
          }
        }
        // A lone "." becomes "0.", and the cursor moves after the dot at position 2.
        if (s.toString().trim().substring(0).equals(".")) {
          s = "0" + s;
          moneyID.setText(s);
          moneyID.setSelection(2);
        }
        // Stops leading zeros. "05" starts with 0 and its second character is not a dot, so it is
        // reset to "0". "0.5" is left alone.
        if (s.toString().startsWith("0")
            && s.toString().trim().length() > 1) {
          if (!s.toString().substring(1, 2).equals(".")) {
            moneyID.setText(s.subSequence(0, 1));
            moneyID.setSelection(1);
            return;
          }
        }
      }

      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {
      }

      public void afterTextChanged(Editable s) {
      }
    });


  }

  //初始化标题
  private void initTitle() {
    TitleBarViewWhite top_title = (TitleBarViewWhite) findViewById(R.id.recharge_title);
    int resouceId_left = R.drawable.arrow_left;
    String title_str = "充值";
    // The third argument -1 is passed for the title bar's right-hand item.
    top_title.initTitalBar(resouceId_left, title_str, -1);
    TextView left = (TextView) findViewById(R.id.imgleft_white);
    left.setOnClickListener(this);
  }

  // 处理按钮点击事件
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.imgleft_white:
        finish();
        break;
      // Opens the channel chooser; each choice below writes its label into rechargeTypeID, which
      // later decides the channel.
      case R.id.rechargeTypeID:
        showPopWindow();
        break;
      case R.id.zhifubaoPayID:
        rechargeTypeID.setText("支付宝");
        pop.dismiss();
        break;
      case R.id.yeebaoPayID:
        rechargeTypeID.setText("易宝");
        pop.dismiss();
        break;
      case R.id.weiXinPayID:
        rechargeTypeID.setText("微信");
        pop.dismiss();
        break;
      case R.id.cancel:
        pop.dismiss();
        break;
      case R.id.cancel_recharge:
        popRecharge.dismiss();
        break;
      // Sets a shared preference flag before opening the payment password screen.
      case R.id.forgetPayPWD_rechargeID:
        Intent intent = new Intent(this, PayPasswordActivity.class);
        SharePreUtils.saveBoolean(RechargeAcitivity.this, "is_rechargeAndPay", true);
        startActivity(intent);
        break;
      case R.id.commitID:
        String amountStr = moneyID.getText().toString().trim();
        // An empty field does nothing. Text that is not a number makes parseDouble throw.
        if (!amountStr.equals("")) {
          amount = Double.parseDouble(amountStr);
          SysoUtils.syso("输入框的amount是：" + amount);
          if (rechargeTypeID.getText().toString().trim().equals("支付宝")) {
            // Amounts are sent in cents. Rounding, not truncating, keeps a product that lands
            // slightly below a whole number from losing a cent; for example 12.5 becomes 1250.
            new PaymentTask().execute(new PaymentRequest(CHANNEL_ALIPAY, Math.round(amount * 100)));
          }
          if (rechargeTypeID.getText().toString().trim().equals("易宝")) {
            new PaymentTask().execute(new PaymentRequest(CHANNEL_YEEBAOPAYID, Math.round(amount * 100)));
          }
          if (rechargeTypeID.getText().toString().trim().equals("微信")) {
            new PaymentTask().execute(new PaymentRequest(CHANNEL_WECHAT, Math.round(amount * 100)));
          }
        }
        break;

      default:
        break;
    }
  }

  /**
   * Runs one charge request. While it runs, the submit button has no listener so extra taps are
   * ignored. The listener comes back in onPostExecute on failure, or in onActivityResult after the
   * payment screen returns.
   */
  class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
    @Override
    protected void onPreExecute() {
      commitID.setOnClickListener(null);
    }

    @Override
    protected String doInBackground(PaymentRequest... pr) {
      PaymentRequest paymentRequest = pr[0];
      String data = null;
      Gson gson = new Gson();
      // The JSON body holds the PaymentRequest fields channel and amount. The query string carries
      // its own channel value, which for one label differs from the body's.
      String strJson = gson.toJson(paymentRequest);
      if (rechargeTypeID.getText().toString().trim().equals("支付宝")) {
        url = "http://203.0.113.10/mobile_new/user.php?act=act_account&channel=alipay&amount=" + Math.round(amount * 100) + "&identifier=" + imei + "&key=" + key;
      }
      if (rechargeTypeID.getText().toString().trim().equals("易宝")) {
        url = "http://203.0.113.10/mobile_new/user.php?act=act_account&channel=yeepay_wap&amount=" + Math.round(amount * 100) + "&identifier=" + imei + "&key=" + key;
      }
      if (rechargeTypeID.getText().toString().trim().equals("微信")) {
        url = "http://203.0.113.10/mobile_new/user.php?act=act_account&channel=wx&amount=" + Math.round(amount * 100) + "&identifier=" + imei + "&key=" + key;
      }
      SysoUtils.syso("支付的url是：" + url);
      try {
        // Any exception leaves data null, which onPostExecute reports as a request error.
        data = postJson(url, strJson);
      } catch (Exception e) {
        e.printStackTrace();
      }

      return data;
    }

    @Override
    protected void onPostExecute(String data) {
      if (data == null) {
        commitID.setOnClickListener(RechargeAcitivity.this);
        showMsg("请求出错", "请检查", "无法获取交易");
      } else {
        SysoUtils.syso("data是：" + data);
        Intent intent = new Intent();
        String packageName = getPackageName();
        // The charge text is handed unchanged to the app's own WXPayEntryActivity. Its answer
        // comes back to onActivityResult under REQUEST_CODE_PAYMENT.
        ComponentName componentName = new ComponentName(packageName,
            packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
      }
    }
  }

  /**
   * Serialized by Gson by field name, so renaming channel or amount changes the JSON keys the
   * server receives.
   */
  class PaymentRequest {
    String channel;
    long amount;

    public PaymentRequest(String channel, long amount) {
      this.channel = channel;
      this.amount = amount;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Re-enables submit whatever the outcome, including canceled results.
    commitID.setOnClickListener(this);
    SysoUtils.syso("requestCode:" + requestCode + "~~" + "resultCode:" + resultCode + "~~" + "data:" + data);
    if (requestCode == REQUEST_CODE_PAYMENT) {
      if (resultCode == Activity.RESULT_OK) {
        String result = data.getExtras().getString("pay_result");
        String errorMsg = data.getExtras().getString("error_msg");
        String extraMsg = data.getExtras().getString("extra_msg");
        SysoUtils.syso("result是：" + result + "~~~~~" + "errorMsg是：" + errorMsg + "~~~" + "extraMsg是：" + extraMsg);
        // Success shows a dialog only outside order-payment mode. In order-payment mode, the check
        // further down opens the password popup instead.
        if (result.equals("success")) {
          result = "充值成功";
          if (TextUtils.isEmpty(orderzhifu)) {
            showMsg(result, errorMsg, extraMsg);
          }
        }
        // A cancel whose error is "user_cancelled" or empty shows a cancel dialog with the error
        // blanked. Any other result shows nothing.
        if (result.equals("cancel") && !TextUtils.isEmpty(errorMsg) && errorMsg.equals("user_cancelled")) {
          result = "取消充值";
          errorMsg = "";
          showMsg(result, errorMsg, extraMsg);
        }
        if (result.equals("cancel") && TextUtils.isEmpty(errorMsg)) {
          result = "取消充值";
          errorMsg = "";
          showMsg(result, errorMsg, extraMsg);
        }
        SysoUtils.syso("result:" + result + "~~~" + "orderzhifu:" + orderzhifu);
        // Works because the success branch above replaced result with the success label. After
        // that, the cancel checks cannot match.
        if (result.equals("充值成功")) {
          SysoUtils.syso("3333333333333333");
          if (orderzhifu != null && !orderzhifu.equals("")) {
            SysoUtils.syso("4444444444444444");
            if (orderzhifu.equals("orderzhifu")) {
              SysoUtils.syso("222222222222");
              showPopupWindowRecharge();
            }
          }
        }
      }
    }

  }

  /**
   * Adds each non-empty message on its own line; ("充值成功", null, "") shows only the title.
   */
  public void showMsg(String title, String msg1, String msg2) {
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
    builder.setPositiveButton("确认", null);
    builder.create().show();
  }

  /**
   * Makes a blocking OkHttp call, so it runs only inside doInBackground. It returns the body text
   * whatever the HTTP status code. IOException is handled by the caller.
   */
  private static String postJson(String url, String json) throws IOException {
    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    RequestBody body = RequestBody.create(JSON, json);
    Request request = new Request.Builder()
        .url(url)
        .post(body)
        .build();
    OkHttpClient client = new OkHttpClient();
    Response response = client.newCall(request).execute();
    return response.body().string();
  }

  // 显示支付方式选择的popupwindow
  private void showPopWindow() {
    View contentView = LayoutInflater.from(this).inflate(
        R.layout.pop_select_paytype, null);
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    int screenW = dm.widthPixels;
    // Full screen width and focusable. Each option's click goes back to onClick, which sets the
    // label and dismisses this popup.
    pop = new PopupWindow(contentView, screenW, LayoutParams.WRAP_CONTENT,
        true);
    pop.setContentView(contentView);
    pop.setTouchable(true);
    ImageView cancel = (ImageView) contentView.findViewById(R.id.cancel);
    TextView zhifubaoPayID = (TextView) contentView
        .findViewById(R.id.zhifubaoPayID);
    TextView yeebaoPayID = (TextView) contentView
        .findViewById(R.id.yeebaoPayID);
    TextView weiXinPayID = (TextView) contentView.findViewById(R.id.weiXinPayID);
    cancel.setOnClickListener(this);
    zhifubaoPayID.setOnClickListener(this);
    yeebaoPayID.setOnClickListener(this);
    weiXinPayID.setOnClickListener(this);
    pop.setTouchInterceptor(new OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the popup handle every touch normally.
        return false;
      }
    });

    pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    pop.setAnimationStyle(R.style.mypopwindow_anim_style);
    pop.showAtLocation(this.findViewById(R.id.rechargeTypeID), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }


  // 显示输入支付密码的popupwindow
  private void showPopupWindowRecharge() {

    SysoUtils.syso("111111111111111111111");
    View contentView = LayoutInflater.from(this).inflate(
        R.layout.pop_input_paypwd_recharge, null);
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    int screenW = dm.widthPixels;
    // Builds a new popup on every call and replaces popRecharge, so cancel_recharge in onClick
    // dismisses only the newest one.
    popRecharge = new PopupWindow(contentView, screenW, LayoutParams.WRAP_CONTENT,
        true);
    popRecharge.setContentView(contentView);
    popRecharge.setTouchable(true);
    popRecharge.setFocusable(true);
    popRecharge.setOutsideTouchable(false);
    popRecharge.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    ImageView cancel = (ImageView) contentView.findViewById(R.id.cancel_recharge);
    final EditText payPWDID = (EditText) contentView.findViewById(R.id.payPWD_rechargeID);
    TextView forgetPayPWD = (TextView) contentView.findViewById(R.id.forgetPayPWD_rechargeID);

    TextView pwdCommitID = (TextView) contentView.findViewById(R.id.pwdCommitID);
    // Kept in a field so the asynchronous balance callback can fill in this popup's balance view.
    yuEID = (TextView) contentView.findViewById(R.id.yuEID);
    TextView shouldPayID = (TextView) contentView.findViewById(R.id.shouldPayID);
    shouldPayID.setText(all_prices + "");
    getyuEData();
    cancel.setOnClickListener(this);
    forgetPayPWD.setOnClickListener(this);
    pwdCommitID.setOnClickListener(new OnClickListener() {

      public void onClick(View v) {
        String payPwd = payPWDID.getText().toString().trim();
        // The payment is sent only when an order number is present.
        if (!order_sn.equals("")) {
          payYuEType(all_prices, payPwd, popRecharge);
        }
      }
    });
    popRecharge.setTouchInterceptor(new OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return false;
      }
    });

    popRecharge.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    popRecharge.setAnimationStyle(R.style.mypopwindow_anim_style);
    popRecharge.showAtLocation(this.findViewById(R.id.rechargeTypeID), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

  }

  //余额
  private void getyuEData() {
    String url = "https://facelives.example/mobile_new/user.php" + "?identifier=" + imei + "&key=" + key;
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("key", key);
    // Only code 200 is handled; other codes leave the balance text unchanged.
    RemoteDataHandler.asyncLoginPostDataString(url, params, application, new RemoteDataHandler.Callback() {
      @Override
      public void dataLoaded(ResponseData data) {
        if (data.getCode() == 200) {
          String json = data.getJson();
          SysoUtils.syso("个人中心的json是：" + json);
          try {
            JSONObject jsonO = new JSONObject(json);
            JSONObject info;
            info = new JSONObject(jsonO.getString("info"));
            // Reads info.surplus from the response's info object, which is stored as a string
            // inside the outer JSON.
            String yuE = info.getString("surplus") == null ? "0" : info.getString("surplus");
            yuEID.setText(yuE);
          } catch (JSONException e) {
            e.printStackTrace();
          }

        }
      }
    });
  }

  // 余额支付
  private void payYuEType(final double all_prices, String payPwd, final PopupWindow pop) {
    // The order goes in the URL as order_all with step=zhifu. The password goes only in the POST
    // parameters.
    String url = "https://facelives.example/mobile_new/flow.php" + "?identifier=" + imei + "&key=" + key + "&step=zhifu&order_all=" + order_sn;
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("key", key);
    params.put("paypwd", payPwd);
    // 日志中不输出支付密码
    SysoUtils.syso("余额支付的url是：" + url);
    RemoteDataHandler.asyncLoginPostDataString(url, params, application, new RemoteDataHandler.Callback() {
      @Override
      public void dataLoaded(ResponseData data) {
        if (data.getCode() == 200) {
          String json = data.getJson();
          SysoUtils.syso("余额支付的json是：" + json);
          // Only a body of exactly "1" counts as paid. It closes the popup and opens the order
          // list with state 2. Any other body keeps the popup open.
          if (json.equals("1")) {
            pop.dismiss();
            Toast.makeText(RechargeAcitivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(RechargeAcitivity.this, OrderListActivity.class);
            intent.putExtra("state", 2);
            startActivity(intent);
          }
        } else if (data.getCode() == 201) {
          String json = data.getJson();
          String error = null;
          try {
            JSONObject jsonO = new JSONObject(json);
            error = jsonO.getString("error");
            if (error != null) {
              Toast.makeText(RechargeAcitivity.this, error, Toast.LENGTH_SHORT).show();
              pop.dismiss();
              showPopupWindowRecharge();
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }

        }
      }
    });
  }

}
