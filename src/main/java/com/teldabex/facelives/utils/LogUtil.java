package com.teldabex.facelives.utils;

import android.util.Log;

/**
 * @ClassName: LogUtil
 * @Description: android 输出 日志
 */

public class LogUtil {

    public static void d(String tag, String msg) {
        boolean isPrint = true;
        if (isPrint) {
            Log.d(tag, msg);
        }
    }

}
