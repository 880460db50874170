/*
 * Wraps one LoadingDialog per Activity so callers can show and hide a loading spinner without
 * showing it twice or over an Activity that is closing.
 */
package ralbevel.myhome.utils;

import android.app.Activity;

import ralbevel.myhome.views.widgets.dialog.LoadingDialog;

/**
 * 加载对话框的显示与关闭
 */
public class LoadingUtils {

    private Activity activity;
    private LoadingDialog dialog;

    /**
     * @param isTouchDismiss 点击外部是否关闭
     */
    public LoadingUtils(Activity activity, boolean isTouchDismiss) {
        this.activity = activity;
        dialog = new LoadingDialog(activity, isTouchDismiss);
    }

    public void showLoading() {
        // Skipping a finishing Activity keeps the dialog off a window that is being torn down, and
        // the isShowing check makes repeated calls harmless.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissLoading() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
