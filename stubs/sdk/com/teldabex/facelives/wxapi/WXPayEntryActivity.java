// Stand-in for the Ping++ payment screen (the manifest's .wxapi.WXPayEntryActivity, which the real app maps to the
// Ping++ SDK's PaymentActivity). No payment service is rebuilt: it takes the charge and answers at once, unpaid
// (the payer did not pay: "cancel", error_msg "user_cancelled") unless a test's own code has set the fields below.
package com.teldabex.facelives.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {
	/** The answer given back: "success", "fail" or "cancel" (set only by a test's own call). */
	public static String payResult = "cancel";
	public static String errorMsg = "user_cancelled";
	public static String extraMsg = "";
	/** The last charge JSON received, for a test to look at. */
	public static String charge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		charge = getIntent().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		data.putExtra("error_msg", errorMsg);
		data.putExtra("extra_msg", extraMsg);
		setResult(RESULT_OK, data);
		finish();
	}
}
