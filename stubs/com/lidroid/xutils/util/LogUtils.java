// Stand-in for xUtils 2 LogUtils: only the info log this app calls; written from this app's callers.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static void i(String content) {
        Log.i("LogUtils", content);
    }
}
