/*
 * Thin helpers for info-level logging and short toasts, with a toast overload that falls back to
 * the application context.
 */
package ralbevel.myhome.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import ralbevel.myhome.base.LApplication;

/**
 * 日志与提示工具
 */
public class PrintUtils {

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before logging.
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * The application context lets callers without an Activity still show a toast.
     */
    public static void ToastMakeText(String msg) {
        ToastMakeText(LApplication.getContext(), msg);
    }

    public static void ToastMakeText(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
