/*
 * Base class for the app's activities. It registers each instance with ActivityManager from
 * onCreate until onDestroy, injects xUtils-annotated views once a layout is set, and keeps at most
 * one loading dialog reference, managed through showLoading and dismissLoading.
 */
package ralbevel.myhome.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

import com.lidroid.xutils.ViewUtils;

import ralbevel.myhome.utils.LoadingUtils;

/**
 * Activity 基类：setContentView 后注入 xUtils 视图与点击事件
 */
public class BaseActivity extends FragmentActivity {

    protected Activity mActivity;
    protected LayoutInflater mInflater;
    private LoadingUtils loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mInflater = LayoutInflater.from(this);
        ActivityManager.getManager().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection runs after super.setContentView so that the annotated views already exist in
        // the inflated layout.
        ViewUtils.inject(this);
    }

    public void showLoading() {
        showLoading(true);
    }

    /**
     * @param isTouchDismiss 点击外部是否关闭
     */
    public void showLoading(boolean isTouchDismiss) {
        // Dismisses any dialog still showing before the reference is replaced, so the old dialog
        // is not left on screen.
        dismissLoading();
        loading = new LoadingUtils(this, isTouchDismiss);
        loading.showLoading();
    }

    public void dismissLoading() {
        if (loading != null) {
            loading.dismissLoading();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog and unregisters before super.onDestroy, so ActivityManager no
        // longer holds this activity.
        dismissLoading();
        ActivityManager.getManager().removeActivity(this);
        super.onDestroy();
    }
}
