/*
 * First step of the sign-up and password-reset flows. It takes a phone number, requests an SMS
 * code from the server, and compares the typed code with the one the server returns, then opens
 * PassWordActivity with the phone, code and type. type comes from the Intent and chooses between
 * sign-up, which also requires the agreement checkbox, and reset. Requesting a code disables the
 * get-code button. The reply either starts a 60-second TimeCount that re-enables the button at the
 * end, or re-enables it at once. smsCode holds the last code received, and it is the only value
 * the typed code is checked against.
 */
package ralbevel.myhome.views.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.utils.VUtils;
import ralbevel.myhome.utils.Verification;
import ralbevel.myhome.views.activity.H5Activity;

import net.tsz.afinal.http.AjaxParams;

/**
 * 注册
 */

public class PhoneCodeActivity extends BaseActivity implements ResponseListenerXutils {

    @ViewInject(R.id.textView_title)
    private TextView textView_title;

    @ViewInject(R.id.editText_code)
    private EditText editText_code;

    @ViewInject(R.id.editText_register_phone)
    private EditText editText_register_phone;

    @ViewInject(R.id.btn_phone_clear)
    private ImageView btn_phone_clear;
    @ViewInject(R.id.btn_code_clear)
    private ImageView btn_code_clear;

    @ViewInject(R.id.textView_get_code)
    private TextView textView_get_code;

    /**
     * Starts empty, so "next" reports a wrong code until a reply carrying data arrives. Each code
     * reply with data overwrites it.
     */
    private String smsCode = "";


    /**
     * Taken from the "type" extra: 0 for sign-up, 1 for reset. It is sent with the code request
     * and forwarded to PassWordActivity.
     */
    private int type = 0; //0 注册 1修改密码

    /**
     * Trimmed contents of the code field, captured when "next" is tapped.
     */
    private String code; //验证码

    /**
     * Captured only when get-code is tapped, so the phone forwarded later is the one the code was
     * requested for, even if the field changes afterwards.
     */
    private String phone;//手机号

    @ViewInject(R.id.login_agree)
    private CheckBox login_agree;


    /**
     * Read from the "tag_login" extra, defaulting to -1. It is forwarded only on the sign-up path;
     * when it is 1, this activity stays under PassWordActivity.
     */
    private int tag_loigin;//跳转标识

    @ViewInject(R.id.lv_myhome_agreement)
    private LinearLayout lv_myhome_agreement;


    /**
     * Shows the phone clear button only while the phone field has text; watcher2 does the same for
     * the code field.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(editText_register_phone
                    .getText().toString())) {
                btn_phone_clear.setVisibility(View.VISIBLE);
            } else {
                btn_phone_clear.setVisibility(View.GONE);
            }
        }
    };

    private TextWatcher watcher2 = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(editText_code
                    .getText().toString())) {
                btn_code_clear.setVisibility(View.VISIBLE);
            } else {
                btn_code_clear.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_code);
        // Binds the @ViewInject fields and the @OnClick handler. It must come after setContentView
        // and before initView, which uses those views.
        ViewUtils.inject(this);
        initIntent();
        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("type")) {
            type = intent.getIntExtra("type", 0);
        }
    }

    private void initView() {
        tag_loigin = getIntent().getIntExtra("tag_login", -1);
        if (type == 0) {
            textView_title.setText("注册我的家");
        } else if (type == 1) {
            textView_title.setText("重新设置密码");
            // Reset mode hides the agreement row, and its checkbox is only consulted on the
            // sign-up path.
            lv_myhome_agreement.setVisibility(View.GONE);
        }
        VUtils.showHideSoftInput(editText_register_phone, true);
        editText_register_phone.addTextChangedListener(watcher);
        editText_code.addTextChangedListener(watcher2);
    }

    @OnClick({R.id.imageView_back, R.id.textView_next, R.id.textView_get_code, R.id.btn_phone_clear,
            R.id.btn_code_clear, R.id.tv_myhome_agreement, R.id.layout_code})
    private void onRegisterClick(View view) {
        switch (view.getId()) {

            // The layout_code area covers the code field; tapping it brings up the keyboard there.
            case R.id.layout_code: //遮盖事件
                VUtils.showHideSoftInput(editText_code, true);
                break;
            case R.id.imageView_back:
                finish();
                break;
            case R.id.btn_code_clear:
                editText_code.setText("");
                break;
            case R.id.btn_phone_clear:
                editText_register_phone.setText("");
                break;
            case R.id.textView_get_code:
                phone = editText_register_phone.getText().toString()
                        .trim();

                // The button is disabled before posting so repeated taps cannot send extra
                // requests. onResponseSuccess or TimeCount.onFinish enables it again.
                if (Verification.isMobile(phone)) {
                    textView_get_code.setClickable(false);
                    queryCode();
                } else {
                    Toast.makeText(this, "手机号输入错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.textView_next:
                code = editText_code.getText().toString().trim();
                // Sign-up checks run in this order: agreement ticked, phone field non-empty, code
                // non-empty, code equals smsCode.
                if (type == 0) { //0 注册
                    if (login_agree.isChecked()) {
                        // This tests the current phone field text, but the phone forwarded is the
                        // value captured at get-code time.
                        if (TextUtils.isEmpty(editText_register_phone.getText().toString().trim()) == true) {

                            PrintUtils.ToastMakeText("手机号不能为空");
                        } else {
                            if (TextUtils.isEmpty(code) == true) {

                                PrintUtils.ToastMakeText("验证码不能为空");
                            } else {
                                if (!TextUtils.isEmpty(smsCode) && smsCode.equals(code)) {
                                    Intent intent = new Intent(this, PassWordActivity.class);
                                    intent.putExtra("tag_login", tag_loigin);
                                    intent.putExtra("phone", phone);
                                    intent.putExtra("code", code);
                                    intent.putExtra("type", type);
                                    startActivity(intent);
                                    // With tag_login 1 this screen stays in the back stack;
                                    // otherwise it closes once PassWordActivity starts.
                                    if (1 != tag_loigin) {
                                        finish();
                                    }
                                } else {
                                    PrintUtils.ToastMakeText("验证码输入错误");
                                }
                            }
                        }

                    } else {
                        PrintUtils.ToastMakeText("您还没有阅读并同意我们的协议");
                    }
                } else { //1 重设密码
                    // The reset path skips the empty checks. The TextUtils.isEmpty(smsCode) guard
                    // stops an empty typed code from matching the initial "" value.
                    if (!TextUtils.isEmpty(smsCode) && smsCode.equals(code)) {
                        // No tag_login extra is added here, so PassWordActivity reads its -1
                        // default.
                        Intent intent = new Intent(this, PassWordActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("code", code);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    } else {
                        PrintUtils.ToastMakeText("验证码输入错误");
                    }
                }
                break;
            case R.id.tv_myhome_agreement:
                //服务条款
                Intent intent = new Intent(mActivity, H5Activity.class);
                intent.putExtra("url_h5", UrlConst.USER_AGREEMENT);
                intent.putExtra("title_h5", "用户协议");
                startActivity(intent);
                break;
        }
    }


    /**
     * Drives the resend label and re-enables the get-code button when the countdown ends.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            textView_get_code.setText("发送验证码");
            textView_get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division shows whole seconds; for example, 59400 ms remaining shows "59S".
            textView_get_code.setText("重新发送" + millisUntilFinished / 1000 + "S");
        }
    }

    /**
     * 发送验证码
     */
    private void queryCode() {
        // 获取验证码
        AjaxParams params = new AjaxParams();
        // Reads the field again instead of phone. The trimmed text matches what isMobile accepted
        // unless it was edited in between.
        params.put("mobile", editText_register_phone.getText().toString().trim());
        params.put("type", Integer.valueOf(type));

        AFinalHttpUtil.getHttp().post(TaskType.GET_MOBILE_CODE, UrlConst.GET_MOBILE_CODE, params, this);
    }


    @Override
    public void onResponseSuccess(Result result) {
        switch (result.getTaskType()) {
            case TaskType.GET_MOBILE_CODE: //获取验证码
                // Whether data is present is checked before isSuccess, so smsCode is stored even
                // when the reply reports failure.
                if (result.getData() != null) {
                    smsCode = result.getData();
                    VUtils.showHideSoftInput(editText_code, true);
                    if (result.isSuccess()) {
                        PrintUtils.ToastMakeText(result.getMsg());
                        // 倒计时
                        new TimeCount(60000, 1000).start();
                    } else {

                        PrintUtils.ToastMakeText(result.getMsg());
                        textView_get_code.setClickable(true);
                        textView_get_code.setText("重新发送");
                    }
                } else {
                    // Return code "1002" shows the server's own message, and any other code shows
                    // a fixed failure text. Both branches re-enable the button and set the resend
                    // label.
                    if ("1002".equals(result.getReturnCode())) {

                        PrintUtils.ToastMakeText(result.getMsg());
                        textView_get_code.setClickable(true);
                        textView_get_code.setText("重新发送");
                    } else {
                        PrintUtils.ToastMakeText("验证码获取失败");
                        textView_get_code.setClickable(true);
                        textView_get_code.setText("重新发送");
                    }
                }
                break;
        }
    }
}
