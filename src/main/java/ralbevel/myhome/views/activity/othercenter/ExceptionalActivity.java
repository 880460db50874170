/*
 * Collects an amount and a message for a reward or help payment to another user, shows the
 * recipient's payment accounts in a dialog and, on confirm, posts the record to the server.
 * initView reads the title, the three account strings, the recipient id and the type from the
 * intent, and the sender id from the application's user data. The submit button validates the
 * input before building the dialog. The dialog's confirm button calls takeCommit unless sender and
 * recipient are the same, and onResponseSuccess closes the screen on a successful reply.
 */
package ralbevel.myhome.views.activity.othercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.widgets.dialog.ChooseAccountDialog;

import net.tsz.afinal.http.AjaxParams;

/**
 * Function: 打赏
 */
public class ExceptionalActivity extends BaseActivity implements ResponseListenerXutils {

    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    @ViewInject(R.id.tv_type_method)
    private TextView tv_type_method;
    @ViewInject(R.id.edit_money)
    private EditText edit_money;
    @ViewInject(R.id.edit_info)
    private TextView edit_info;

    /**
     * Recipient account strings; they appear only in the dialog text and are never sent with the
     * request.
     */
    private String alipayAccount, bankAccount, weChatAccount;
    private ChooseAccountDialog chooseAccountDialog;
    private String userId, userId_me;
    /**
     * 1 selects the reward wording; any other value, including -1 when the extra is missing,
     * selects the help wording.
     */
    private int type;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exceptional);
        initView();
    }

    private void initView() {
        textView_title.setText(getIntent().getStringExtra("title"));
        alipayAccount = getIntent().getStringExtra("alipayAccount");
        bankAccount = getIntent().getStringExtra("bankAccount");
        weChatAccount = getIntent().getStringExtra("weChatAccount");
        userId = getIntent().getStringExtra("user_id");
        type = getIntent().getIntExtra("type", -1);
        userId_me = LApplication.getUserData().getUserInfo().getId();


        if (type == 1) {
            tv_type_method.setText("打赏金额");
        } else {
            tv_type_method.setText("帮助金额");
        }

    }

    // 提交打赏
    private void takeCommit() {
        AjaxParams params = new AjaxParams();
        params.put("userFrom.id", userId_me);//为自己的id
        params.put("userTo.id", userId);//为对方的id
        // Both fields are sent as the raw typed text; the checks happened in mainClick.
        params.put("money", edit_money.getText().toString());//打赏金额
        params.put("message", edit_info.getText().toString());//打赏寄语
        // The type is sent as received, so -1 goes out when the intent had no type.
        params.put("type", type);//1为打赏小画家，其他为帮助小朋友
        // TaskType.ADD_EXCEPTIONAL must match the case handled in onResponseSuccess.
        AFinalHttpUtil.getHttp().post(TaskType.ADD_EXCEPTIONAL, UrlConst.ADD_EXCEPTIONAL, params, this);
    }


    @OnClick({R.id.imageView_back, R.id.btn_commit})
    public void mainClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;

            case R.id.btn_commit:
                // The empty checks must come before Double.parseDouble, which throws on empty text.
                if (TextUtils.isEmpty(edit_money.getText().toString())) {
                    PrintUtils.ToastMakeText("打赏金额不能为空");
                } else if (TextUtils.isEmpty(edit_info.getText().toString())) {
                    PrintUtils.ToastMakeText("您的寄语不能为空");
                } else if (Double.parseDouble(edit_money.getText().toString()) == 0) {
                    PrintUtils.ToastMakeText("打赏金额不能为0");
                } else {
                    // A fresh dialog is built on each valid tap and shown at once.
                    initCenterDialog();
                    chooseAccountDialog.show();
                }
                break;
        }
    }

    private void initCenterDialog() {

        // Only the fourth text differs between the two branches: it names a young artist for type
        // 1 and a lucky child otherwise.
        if (type == 1) {
            chooseAccountDialog = new ChooseAccountDialog(mActivity, "打赏方式", "请您将您打赏的金额通过以下方式", "直接打给小画家", "支付宝：" + alipayAccount, "微信：" + weChatAccount,
                    "银行卡：" + bankAccount, "确定", "取消", true);
        } else {
            chooseAccountDialog = new ChooseAccountDialog(mActivity, "打赏方式", "请您将您打赏的金额通过以下方式", "直接打给幸运小朋友", "支付宝：" + alipayAccount, "微信：" + weChatAccount,
                    "银行卡：" + bankAccount, "确定", "取消", true);
        }

        chooseAccountDialog.initView();
        chooseAccountDialog.onClickBtn1(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 确定
                if (userId_me.equals(userId)) {
                    PrintUtils.ToastMakeText("不能给自己打赏喔~");
                } else {
                    takeCommit();
                }
                chooseAccountDialog.dismiss();
            }
        });
        chooseAccountDialog.onClickBtnCancel(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 取消
                chooseAccountDialog.dismiss();
            }
        });
    }

    @Override
    public void onResponseSuccess(Result result) {
        // On success the screen closes; on failure it stays open with the inputs unchanged, so the
        // user can submit again.
        switch (result.getTaskType()) {
            case TaskType.ADD_EXCEPTIONAL://打赏
                if (result.isSuccess()) {
                    PrintUtils.ToastMakeText("打赏成功");
                    finish();
                } else {
                    PrintUtils.ToastMakeText("打赏失败");
                }
                break;
            default:
                break;
        }
    }


}
