/*
 * Receives the result of a WeChat SDK authorization request and, on success, trades the returned
 * code with the shop server for a login key. onCreate builds the API object and passes the
 * launching intent to handleIntent, which calls back onResp. onResp toasts the outcome and
 * finishes. On ERR_OK it first calls WXLoginData, whose asynchronous GET callback either saves the
 * key, sends two broadcasts and opens the main screen, or toasts the server's error text.
 */
package com.teldabex.facelives.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	// appid
	private static final String APP_ID = "YOUR_WX_APP_ID";

	private String szImei;
	private MyShopApplication myApplication;

	WeiXinLoginListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// The SDK reads the response out of the launching intent here and dispatches it to onResp
		// or onReq on this handler.
		api.handleIntent(getIntent(), this);

		SysoUtils.syso("555555555555555555555555");
	}

	@Override
	public void onReq(BaseReq req) {

		SysoUtils.syso("111111111111111111");
	}


	@Override
	public void onResp(BaseResp resp) {
		SysoUtils.syso("6666666666666666666");
		// Holds a string resource id, shown through Toast.makeText's int overload.
		int result = 0;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			// The cast assumes the response came from a SendAuth request; any other response type
			// would throw ClassCastException.
			String code = ((SendAuth.Resp) resp).code;
			SysoUtils.syso("微信返回的code是："+code);
			WXLoginData(code);

			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		// The activity finishes while the request is still pending, so the callback later uses it
		// only as a context.
		finish();
	}

	private void WXLoginData(String code) {
		// The identifier falls back to "1" when no "imei" preference is stored.
		szImei = SharePreUtils.getString(this, "imei", "1");
		myApplication = (MyShopApplication)getApplicationContext();
		String url  = "https://www.shop.example/mobile_new/user.php?act=wechat&code="+code+"&identifier="+szImei;

		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				SysoUtils.syso("~~"+responseInfo.result);
				JSONObject JsonObject;
				try {
					// Only server codes "200" and "201" are handled. In both, "datas" is read as a
					// string and parsed again as its own JSON object.
					JsonObject = new JSONObject(responseInfo.result);

					//登录成功，跳转到主页
					if (JsonObject.getString("code").equals("200")) {


						String datas = JsonObject.getString("datas");
						JSONObject jsonObject = new JSONObject(datas);
						String key = jsonObject.getString("key");
						SysoUtils.syso("key是："+key);

						//保存登录key
						myApplication.setLoginKey(key);

						// The key is saved on the application object before loadingUserInfo
						// receives the same key.
						myApplication.loadingUserInfo(key);

						// Broadcasts action "2" and then "4" before the main screen starts.
						Intent mIntent = new Intent("2");
						sendBroadcast(mIntent);//发送广播

						Intent intent = new Intent(WXEntryActivity.this,MainFragmentManager.class);
						Intent intentUpdata = new Intent("4");
						sendBroadcast(intentUpdata);//发送广播
						startActivity(intent);


					}else if (JsonObject.getString("code").equals("201")){
						String datas = JsonObject.getString("datas");
						JSONObject jsonObject = new JSONObject(datas);
						String error = jsonObject.getString("error");
						if (error!=null) {
							Toast.makeText(WXEntryActivity.this, error, Toast.LENGTH_SHORT).show();
						}


					}

				} catch (JSONException e) {
					// Malformed JSON or a missing field ends here, with no message to the user.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});



	}

	public WeiXinLoginListener getListener() {
		return listener;
	}

	public void setListener(WeiXinLoginListener listener) {
		this.listener = listener;
	}

	public interface WeiXinLoginListener {
		void getCode(String code);// 返回微信授权code
	}


}
