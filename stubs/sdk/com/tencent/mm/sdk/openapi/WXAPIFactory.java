// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry). WeChat sign-in is a service that is
// not rebuilt: sendReq of a SendAuth.Req answers as WeChat would, by starting <package>.wxapi.WXEntryActivity with
// errCode ERR_OK and a fresh auth code; handleIntent turns those extras back into a SendAuth.Resp for the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {

	private static final String EXTRA_ERR_CODE = "wxapi_errCode";
	private static final String EXTRA_CODE = "wxapi_code";

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public void registerApp(String appId) {
			}

			@Override
			public void sendReq(BaseReq req) {
				// Other requests are dropped here. The WeChat SDK would send them.
				if (req instanceof SendAuth.Req) {
					Intent intent = new Intent();
					intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
					intent.putExtra(EXTRA_CODE, "wx" + UUID.randomUUID().toString().replace("-", ""));
					context.startActivity(intent);
				}
			}

			@Override
			public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent != null && intent.hasExtra(EXTRA_CODE)) {
					SendAuth.Resp resp = new SendAuth.Resp();
					resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
					resp.code = intent.getStringExtra(EXTRA_CODE);
					handler.onResp(resp);
				}
			}
		};
	}
}
