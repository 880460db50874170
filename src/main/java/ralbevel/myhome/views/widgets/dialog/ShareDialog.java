/*
 * Bottom-anchored sharing dialog with five icon targets; an outside touch does not cancel it.
 * onCreate sets a full-width, content-height layout. initView then looks up the icons, and the
 * caller attaches one click listener per icon through the matching setter.
 */
package ralbevel.myhome.views.widgets.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseDialog;

/**
 * 大赛分享的弹窗
 */

public class ShareDialog extends BaseDialog {

    private Context context;

    private ImageView iv_qq, iv_qzone, iv_wx, iv_wxcircle, iv_sina;


    public ShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate() {
        setCanceledOnTouchOutside(false);
        // Width fills the parent while height wraps the content, so the panel sits along the
        // bottom edge set by setGravity.
        setContentView(R.layout.layout_popwindow_share, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimations(R.anim.slide_bottom_in);
        setGravity(Gravity.BOTTOM);


    }

    /**
     * Must run after onCreate has set the layout and before any click setter, since each setter
     * dereferences the field found here.
     */
    public void initView() {
        iv_wxcircle = (ImageView) findViewById(R.id.iv_wxcircle);
        iv_qzone = (ImageView) findViewById(R.id.iv_qzone);
        iv_sina = (ImageView) findViewById(R.id.iv_sina);
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        iv_qq = (ImageView) findViewById(R.id.iv_qq);
    }

    public void wxcircleClickBtn(View.OnClickListener clickListener) {
        iv_wxcircle.setOnClickListener(clickListener);
    }

    public void qzoneClickBtn(View.OnClickListener clickListener) {
        iv_qzone.setOnClickListener(clickListener);
    }

    public void sinaClickBtn(View.OnClickListener clickListener) {
        iv_sina.setOnClickListener(clickListener);
    }


    public void qqClickBtn(View.OnClickListener clickListener) {
        iv_qq.setOnClickListener(clickListener);
    }

    public void wxClickBtn(View.OnClickListener clickListener) {
        iv_wx.setOnClickListener(clickListener);
    }

}
