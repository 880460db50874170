/*
 * Shows a dialog pinned to the bottom of the screen with two text buttons and an optional cancel
 * button. The constructor only stores the two labels and the cancel flag. onCreate sets the
 * layout, the slide-in animation and the bottom gravity. initView must run after that, because it
 * looks the views up in that layout. The hide and click methods use the view fields that initView
 * fills, so calling them earlier throws a NullPointerException.
 */
package ralbevel.myhome.views.widgets.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseDialog;

public class BottomChooseDialog extends BaseDialog {

    private TextView tv_dcim,tv_camera,tv_cancel;

    private String dcimText,cameraText;
    private boolean result=true;//是否显示“取消”按钮  true--显示  false--不显示


    /**
     * Stores the texts only; no view exists yet, so they are applied later in initView.
     */
    public BottomChooseDialog(Context context, String dcimText,String cameraText, boolean result) {
        super(context);
        this.dcimText=dcimText;
        this.cameraText=cameraText;
        this.result=result;
    }

    @Override
    protected void onCreate() {
        // Touching outside does not close the dialog, so it closes only through the caller's click
        // handlers.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_dialog_chooes_bot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimations(R.anim.slide_bottom_in);
        setGravity(Gravity.BOTTOM);

    }

    /**
     * 初始化对象
     */
    public void initView() {

        // These lookups only find the views once onCreate has set the content view.
        tv_dcim = (TextView) findViewById(R.id.tv_dcim);
        tv_camera = (TextView) findViewById(R.id.tv_camera);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        tv_dcim.setText(dcimText);
        tv_camera.setText(cameraText);

        // The cancel row is removed with GONE rather than INVISIBLE, so it takes no space when
        // hidden.
        if (result) {
            tv_cancel.setVisibility(View.VISIBLE);
        }else {
            tv_cancel.setVisibility(View.GONE);
        }

    }

    /**
     * 隐藏第一个按钮
     */
    public void visibilityBtn1(){

        tv_dcim.setVisibility(View.GONE);
    }

    /**
     * 隐藏第二个按钮
     */
    public void visibilityBtn2(){

        tv_camera.setVisibility(View.GONE);
    }

    /**
     * 隐藏第三个按钮
     */
    public void visibilityBtn3(){

        tv_cancel.setVisibility(View.GONE);
    }

    /**
     * 按钮1
     */
    public void    onClickBtn1(View.OnClickListener clickListener){

        tv_dcim.setOnClickListener(clickListener);
    }

    /**
     * 按钮2
     */
    public void    onClickBtn2(View.OnClickListener clickListener){

        tv_camera.setOnClickListener(clickListener);
    }
    /**
     * 按钮3
     */
    public void    onClickBtnCancel(View.OnClickListener clickListener){

        tv_cancel.setOnClickListener(clickListener);
    }

}
