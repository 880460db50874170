/*
 * Base class for the app's fragments. It caches the host activity in onAttach, inflates a layout
 * and injects xUtils-annotated views in setContentView, and keeps one loading dialog reference
 * that showLoading replaces.
 */
package ralbevel.myhome.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

import ralbevel.myhome.utils.LoadingUtils;

/**
 * Fragment 基类：setContentView 填充布局并注入 xUtils 视图与点击事件
 */
public class BaseFragment extends Fragment {

    protected Activity mActivity;
    private LoadingUtils loading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity stays null until the fragment is attached, so showLoading must not run before
        // onAttach.
        mActivity = getActivity();
    }

    public View setContentView(LayoutInflater inflater, int layoutId, ViewGroup container, boolean attachToRoot) {
        View view = inflater.inflate(layoutId, container, attachToRoot);
        // Injects against the inflated root view, so annotated fields are looked up inside that
        // layout rather than the activity's.
        ViewUtils.inject(this, view);
        return view;
    }

    public void showLoading() {
        showLoading(true);
    }

    /**
     * @param isTouchDismiss 点击外部是否关闭
     */
    public void showLoading(boolean isTouchDismiss) {
        dismissLoading();
        loading = new LoadingUtils(mActivity, isTouchDismiss);
        loading.showLoading();
    }

    public void dismissLoading() {
        if (loading != null) {
            loading.dismissLoading();
        }
    }
}
