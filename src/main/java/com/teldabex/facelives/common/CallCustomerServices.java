/*
 * Shows a confirmation dialog with the service number and, on confirm, opens the phone dialer with
 * the number filled in; the user still has to place the call.
 */
package com.teldabex.facelives.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打客服电话
 */
public class CallCustomerServices {
	public static final String PHONE = "4000000000";

	public static void callServices(final Context context) {
		new AlertDialog.Builder(context).setTitle("联系客服").setMessage("拨打客服电话：" + PHONE)
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PHONE));
						// Lets startActivity work when the given context is not an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}
}
