/*
 * Loading-data dialog that uses the loading_dialog style and layout. Its outside-touch cancel flag
 * comes from the constructor or setOnTouchOutside and is applied in onCreate.
 */
package ralbevel.myhome.views.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import ralbevel.myhome.R;

/**
 * 加载数据对话框类
 */
public class LoadingDialog extends Dialog {

    private Context context;

    private boolean isTouchDismiss=true;
    /**
     * @param context   上下文
     * @param isTouchDismiss  外部触摸是否消除
     */
    public LoadingDialog(Context context,boolean isTouchDismiss) {
        super(context, R.style.loading_dialog);
        this.context = context;
        this.isTouchDismiss = isTouchDismiss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading);
        //点击外部是否可以关闭
        setCanceledOnTouchOutside(isTouchDismiss);
        // Keeps the window fully opaque while dimming what lies behind it only slightly.
        setScreenBgLight();
    }

    /**
     * 设置屏幕背景透明效果
     */
    private void setScreenBgLight() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 0.1f; // 0.0f完全不暗，1.0f全暗
        getWindow().setAttributes(lp);
    }

    /**
     * The flag is only read in onCreate, so a change made after the dialog is first created does
     * not reach setCanceledOnTouchOutside.
     */
    public void setOnTouchOutside(boolean isTouchDismiss){

        this.isTouchDismiss=isTouchDismiss;
    }

}
