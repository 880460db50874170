/*
 * Shows a centred confirm dialog with a content text and OK and cancel buttons. onCreate sets the
 * layout, animation and gravity. initView must run after it to find the views and apply the four
 * strings. The click setters need initView first, since the button fields stay null until then.
 */
package ralbevel.myhome.views.widgets.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseDialog;

public class CenterChooseDialog extends BaseDialog {

    private TextView tv_title, tv_content;
    private Button btn_ok, btn_cancel;

    //标题,内容,确定,取消
    private String strTitle, strContent, strOK, strCancel;


    public CenterChooseDialog(Context context, String strTitle, String strContent, String strOK,String strCancel) {
        super(context);
        this.strTitle=strTitle;
        this.strContent=strContent;
        this.strOK=strOK;
        this.strCancel=strCancel;
    }

    @Override
    protected void onCreate() {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_center_dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimations(R.anim.slide_bottom_in);
        setGravity(Gravity.CENTER);
    }

    /**
     * 初始化对象
     */
    public void initView() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);


        // The title view is hidden on every call, whatever strTitle holds; its text is still set
        // below.
        tv_title.setVisibility(View.GONE);

        tv_title.setText(strTitle);
        tv_content.setText(strContent);
        btn_ok.setText(strOK);
        btn_cancel.setText(strCancel);
    }



    /**
     * 按钮1
     */
    public void    onClickBtn1(View.OnClickListener clickListener){

        // The listener replaces any earlier one on the OK button; a null listener clears it.
        btn_ok.setOnClickListener(clickListener);
    }

    /**
     * 按钮2
     */
    public void    onClickBtnCancel(View.OnClickListener clickListener){

        btn_cancel.setOnClickListener(clickListener);
    }

}
