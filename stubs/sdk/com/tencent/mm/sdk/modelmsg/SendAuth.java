// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry): WeChat sign-in request and answer.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		// 授权code，换取登录key用
		public String code;
	}
}
