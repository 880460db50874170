/*
 * Shows a centred dialog listing up to three payment account rows, with optional title lines and
 * OK and cancel buttons. All texts and the title flag come in through the constructor. initView,
 * called after onCreate, finds the views. It hides each row whose text marks it as empty and
 * counts those rows. If all three are hidden, it shows a placeholder in the bank row instead. The
 * two click setters attach caller listeners and need initView to have run first.
 */
package ralbevel.myhome.views.widgets.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseDialog;

/**
 * 选择企业账户的弹出框
 */
public class ChooseAccountDialog extends BaseDialog {

    private TextView tv_title, tv_title_2, tv_title_3, tv_alipay_account, tv_wx_account, tv_bank_account;

    private Button btn_ok, btn_cancel;

    private String strTitle, strTitle2, strTitle3, strAliPay, strWxPay, strBankPay, strOK, strCancel;

    private boolean isShowTitle;

    private LinearLayout ly_showtitle;
    private View view_line;


    /**
     * All three account strings must be non-null, because initView calls contains and equals on
     * them.
     */
    public ChooseAccountDialog(Context context, String strTitle, String strTitle2, String strTitle3, String strAlipay, String strWxPay, String strBankpay, String strOK, String strCancel, boolean isShowTitle) {
        super(context);
        this.strTitle = strTitle;
        this.strTitle2 = strTitle2;
        this.strTitle3 = strTitle3;
        this.strAliPay = strAlipay;
        this.strWxPay = strWxPay;
        this.strBankPay = strBankpay;
        this.strOK = strOK;
        this.strCancel = strCancel;
        this.isShowTitle = isShowTitle;
    }

    @Override
    protected void onCreate() {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_choose_account_dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimations(R.anim.slide_bottom_in);
        setGravity(Gravity.CENTER);

    }

    /**
     * 初始化对象
     */
    public void initView() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_2 = (TextView) findViewById(R.id.tv_title_2);
        tv_title_3 = (TextView) findViewById(R.id.tv_title_3);
        tv_alipay_account = (TextView) findViewById(R.id.tv_alipay_account);
        tv_wx_account = (TextView) findViewById(R.id.tv_wx_account);
        tv_bank_account = (TextView) findViewById(R.id.tv_bank_account);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        ly_showtitle = (LinearLayout) findViewById(R.id.ly_showtitle);
        view_line=findViewById(R.id.view_line);

        // When the flag is false, the three title views and their container are removed together.
        if (!isShowTitle) {
            tv_title.setVisibility(View.GONE);
            tv_title_2.setVisibility(View.GONE);
            tv_title_3.setVisibility(View.GONE);
            ly_showtitle.setVisibility(View.GONE);
        }
        // Counts the rows hidden below. Its final value decides whether the placeholder text
        // appears.
        int hiddenCount=0;

        // A row is hidden when its text contains "null" anywhere or equals the bare label with
        // nothing after it. hiddenCount counts the hidden rows, from 0 to 3.
        if (strAliPay.contains("null") || strAliPay.equals("支付宝：")) {
            tv_alipay_account.setVisibility(View.GONE);
            hiddenCount++;
        }
        if (strWxPay.contains("null") || strWxPay.equals("微信：")) {
            tv_wx_account.setVisibility(View.GONE);
            hiddenCount++;
        }
        if (strBankPay.contains("null") || strBankPay.equals("银行卡：")) {
            tv_bank_account.setVisibility(View.GONE);
            hiddenCount++;
        }
        // Texts are set even on hidden rows, so only visibility decides what the user sees.
        tv_title.setText(strTitle);
        tv_title_2.setText(strTitle2);
        tv_title_3.setText(strTitle3);
        tv_alipay_account.setText(strAliPay);
        tv_wx_account.setText(strWxPay);
        tv_bank_account.setText(strBankPay);
        btn_ok.setText(strOK);
        btn_cancel.setText(strCancel);

        // 如果没有 取消按钮, 就隐藏
        if(TextUtils.isEmpty(strCancel)){
            btn_cancel.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }


        /*
          如果3个账号都没有,在银行账号一栏显示无帐号信息
         */
        if( hiddenCount == 3 ){
            tv_bank_account.setVisibility(View.VISIBLE);
            tv_bank_account.setText("无帐号信息");
        }

    }


    /**
     * 按钮1
     */
    public void onClickBtn1(View.OnClickListener clickListener) {
        // Only sets the listener. Closing the dialog on click is up to the caller.
        btn_ok.setOnClickListener(clickListener);
    }

    /**
     * 按钮2
     */
    public void onClickBtnCancel(View.OnClickListener clickListener) {
        btn_cancel.setOnClickListener(clickListener);
    }

}
