/*
 * Binds a phone number to a third-party login. Tapping "get code" sends the phone number to the
 * server, and the reply fills smsCode and isExist. Tapping "next" compares the typed code with
 * smsCode on the device. If isExist is "1", bindMobile posts the binding, stores the returned user
 * and opens MainActivity. Otherwise the phone, code, type and token go to ThirdPassWordActivity. A
 * successful code request must come before "next" can pass, because both branches read state that
 * only onResponseSuccess sets.
 */
package ralbevel.myhome.views.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.data.ThirdSmsCodeData;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.utils.VUtils;
import ralbevel.myhome.utils.Verification;
import ralbevel.myhome.views.activity.H5Activity;
import ralbevel.myhome.views.activity.MainActivity;

import net.tsz.afinal.http.AjaxParams;

public class ThirdPhoneCodeActivity extends BaseActivity implements ResponseListenerXutils {

    @ViewInject(R.id.editText_register_phone)
    private EditText      editText_register_phone;
    @ViewInject(R.id.editText_code)
    private EditText      editText_code;
    @ViewInject(R.id.textView_get_code)
    private TextView      textView_get_code;
    @ViewInject(R.id.login_agree)
    private CheckBox      login_agree;
    @ViewInject(R.id.textView_title)
    private TextView      textView_title;

    /**
     * Stays 0 when the starting intent has no "type" extra. It is forwarded both to the bind
     * request and to ThirdPassWordActivity.
     */
    private int           type;
    /**
     * Holds the code the server returned, not the one the user typed. While it is empty, "next"
     * always shows the code-error toast.
     */
    private String        smsCode   = "";
    private String        phone;
    /**
     * Stays null when the intent has no "token" extra.
     */
    private String        token;
    private String        code;
    /**
     * Starts as "" rather than null so the equals("1") test in the click handler cannot throw
     * before a code response arrives.
     */
    private String        isExist   = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_phone_code);
        ViewUtils.inject(this);
        initIntent();
        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("type")) {
            type = intent.getIntExtra("type", 0);
        }
        if (intent.hasExtra("token")) {
            token = intent.getStringExtra("token");
        }
    }

    private void initView() {
        textView_title.setText("绑定我的家");
        //自动弹出软键盘并获取焦点
        VUtils.showHideSoftInput(editText_register_phone, true);
    }

    /**
     * xUtils routes clicks from every listed view id to this single method, which branches on the
     * view id.
     */
    @OnClick({ R.id.textView_next, R.id.textView_get_code, R.id.btn_code_clear, R.id.imageView_back, R.id.btn_phone_clear, R.id.layout_code ,R.id.tv_myhome_agreement})
    private void onRegisterClick(View view) {
        switch (view.getId()) {
            case R.id.layout_code:
                VUtils.showHideSoftInput(editText_code, true);
                break;
            case R.id.imageView_back:
                finish();
                break;
            case R.id.tv_myhome_agreement: //用户协议
                Intent intent = new Intent(mActivity,H5Activity.class);
                intent.putExtra("url_h5",UrlConst.USER_AGREEMENT);
                intent.putExtra("title_h5", "用户协议");
                startActivity(intent);
                break;
            case R.id.btn_phone_clear:
                editText_register_phone.setText("");

                break;
            case R.id.btn_code_clear:
                editText_code.setText("");
                break;
            case R.id.textView_get_code:// 调取接口获取验证码
                // Stored in the field because bindMobile and the next screen reuse this value.
                // Editing the phone field after requesting a code does not change what is sent
                // later.
                phone = editText_register_phone.getText().toString().trim();
                if (Verification.isMobile(phone)) {
                    // Disabled until the server answers, so repeated taps cannot send duplicate
                    // requests. The failure branches and TimeCount.onFinish re-enable it.
                    textView_get_code.setClickable(false);
                    queryCode();
                } else {
                    Toast.makeText(ThirdPhoneCodeActivity.this, "手机号输入错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.textView_next:
                code = editText_code.getText().toString().trim();
                if (login_agree.isChecked()) {
                    // The isEmpty check blocks an empty typed code from matching the initial empty
                    // smsCode.
                    if (!TextUtils.isEmpty(smsCode) && smsCode.equals(code)) {
                        // Any isExist value other than "1", including the initial "", takes the
                        // new-password path.
                        if (isExist.equals("1")) { // 该手机号是老用户
                            bindMobile();//绑定手机号
                        } else {
                            // 去设置新密码
                            Intent intent1 = new Intent(ThirdPhoneCodeActivity.this, ThirdPassWordActivity.class);
                            intent1.putExtra("phone", phone);
                            intent1.putExtra("code", code);
                            intent1.putExtra("type", type);
                            intent1.putExtra("token", token);
                            startActivity(intent1);
                        }
                    } else {
                        PrintUtils.ToastMakeText("验证码输入错误");
                    }
                } else {
                    PrintUtils.ToastMakeText("您还没有阅读并同意我们的协议");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查询验证码
     */

    private void queryCode() {
        AjaxParams params = new AjaxParams();
        // Reads the field again instead of using phone. At this point both hold the same trimmed
        // text.
        params.put("mobile", editText_register_phone.getText().toString().trim());
        // The reply arrives in onResponseSuccess, tagged with TaskType.THIRD_VERIFICATION_CODE.
        AFinalHttpUtil.getHttp().post(TaskType.THIRD_VERIFICATION_CODE, UrlConst.THIRD_VERIFICATION_CODE, params, this);

    }

    /**
     * 绑定手机号
     */
    private void bindMobile() {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("type", type);
        // Sends the server's code. It equals the typed code here because "next" only calls this
        // method after that match.
        params.put("code", smsCode);
        params.put("mobile", phone);
        AFinalHttpUtil.getHttp().post(TaskType.THIRD_PARTY_REGISTER, UrlConst.THIRD_PARTY_REGISTER, params, this);
    }

    @Override
    public void onResponseSuccess(Result result) {
        // The task type passed to post() tells the two requests apart, since both use this same
        // listener.
        switch (result.getTaskType()) {
            case TaskType.THIRD_VERIFICATION_CODE:
                // With data present, smsCode and isExist are overwritten even when isSuccess() is
                // false.
                if (result.getData() != null) {
                    ThirdSmsCodeData smsCodeData = JsonUtil.getObj(result.getData(), ThirdSmsCodeData.class);
                    smsCode = smsCodeData.getCode();
                    isExist = smsCodeData.getIsExist();
                    VUtils.showHideSoftInput(editText_code, true);
                    if (result.isSuccess()) {
                        PrintUtils.ToastMakeText(result.getMsg());// 返回值成功发送验证码
                        // 60000 ms total with a tick every 1000 ms, so the button shows a
                        // countdown for one minute and stays unclickable.
                        TimeCount timeCount = new TimeCount(60000, 1000);
                        timeCount.start();//开始计时
                    } else {
                        PrintUtils.ToastMakeText(result.getMsg());
                        textView_get_code.setClickable(true);
                        textView_get_code.setText("重新发送");
                    }
                } else {
                    // Both branches re-enable the button. Return code "1002" shows the server's
                    // message, and any other code shows a generic failure text.
                    if("1002".equals(result.getReturnCode())){
                        PrintUtils.ToastMakeText(result.getMsg());
                        textView_get_code.setClickable(true);
                        textView_get_code.setText("重新发送");
                    }else {
                        PrintUtils.ToastMakeText("验证码获取失败");
                        textView_get_code.setClickable(true);
                        textView_get_code.setText("重新发送");
                    }
                }
                break;
            case TaskType.THIRD_PARTY_REGISTER:
                if (result.isSuccess()) {
                    PrintUtils.ToastMakeText("绑定成功");
                    UserData userData = JsonUtil.getObj(result.getData(), UserData.class);
                    // If parsing yields null, the success toast still shows but no login is stored
                    // and no navigation happens.
                    if (userData != null) {
                        LApplication.setUserData(userData);
                        // Stores the login-out flag as "false" next to the user data, so the rest
                        // of the app sees a logged-in state.
                        LApplication.put("LOGIN_OUT", "false");
                        Intent intent1 = new Intent();
                        intent1.setClass(mActivity, MainActivity.class);
                        // Index 3 tells MainActivity which page to open.
                        intent1.putExtra("main_index", 3);
                        startActivity(intent1);
                    }
                } else {
                    PrintUtils.ToastMakeText(result.getMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inner class so it can update textView_get_code in the enclosing activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            textView_get_code.setTextColor(getResources().getColor(R.color._cccccc));
            // Integer division truncates. For example, 59400 ms remaining shows "重新发送59S".
            textView_get_code.setText("重新发送" + millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            textView_get_code.setTextColor(getResources().getColor(R.color._333333));

            textView_get_code.setText("发送验证码");
            // Re-enables the button that the "get code" click disabled, allowing a new request.
            textView_get_code.setClickable(true);
        }
    }
}
