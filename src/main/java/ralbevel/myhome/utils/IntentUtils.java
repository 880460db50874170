/*
 * Starts LoginActivity from the given activity with an explicit Intent and no extras; the caller
 * is not finished.
 */
package ralbevel.myhome.utils;

import android.app.Activity;
import android.content.Intent;

import ralbevel.myhome.views.activity.user.LoginActivity;

/**
 * 页面跳转
 */
public class IntentUtils {

    /**
     * 未登录时跳转登录页
     */
    public static void IntentLoginActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
