// Stand-in for ShareSDK (cn.sharesdk, not served by any registry): the sharing service is not rebuilt,
// so there is nothing to initialise.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
