/*
 * Lets a user activate an account with an SMS code. The phone number arrives as the "phone" intent
 * extra. Tapping the get-code view posts that number, and the code returned in the response is
 * kept in smsCode. Tapping next compares the typed code with smsCode on the device, and only a
 * match sends the activation request. Both requests report to onResponseSuccess, which switches on
 * the task type. The get-code view stays disabled during a request or the 60-second TimeCount, and
 * is enabled again on failure or when the count ends.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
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
import ralbevel.myhome.utils.VUtils;
import ralbevel.myhome.views.activity.H5Activity;
import ralbevel.myhome.views.activity.MainActivity;

import net.tsz.afinal.http.AjaxParams;

/**
 * Describe:激活码用户
 */

public class ActivationPhoneCodeActivity extends BaseActivity implements ResponseListenerXutils {
    @ViewInject(R.id.editText_code)
    private EditText              editText_code;
    @ViewInject(R.id.textView_get_code)
    private TextView              textView_get_code;

    /**
     * Code taken from the GET_ACTIVATE_CODE response. It stays null until a response carries data,
     * so the next button rejects every input before a code has been fetched.
     */
    private String                smsCode;
    private String                phone;
    /**
     * Trimmed input captured when next is tapped. activteUser sends this value, so it must be set
     * before that call.
     */
    private String                code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_phone_code);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        // Read once at creation. Both requests send this value as the mobile parameter.
        phone=getIntent().getStringExtra("phone");
        VUtils.showHideSoftInput(editText_code, true);
    }

    /**
     * Only the five listed ids are bound to this handler, and each case dispatches on the clicked
     * view's id.
     */
    @OnClick({R.id.imageView_back, R.id.textView_next, R.id.textView_get_code, R.id.btn_code_clear, R.id.tv_myhome_agreement})
    private void onRegisterClick(View view) {
        switch (view.getId()) {
            case R.id.layout_code:

                VUtils.showHideSoftInput(editText_code, true);
                break;
            case R.id.imageView_back:
                // Clears the user data held by LApplication before closing this screen.
                LApplication.deleteUserData();
                finish();
                break;
            case R.id.btn_code_clear:
                editText_code.setText("");
                break;
            case R.id.textView_get_code:
                // Disabled before the request so repeated taps cannot fire extra sends. The
                // response handler or TimeCount.onFinish turns it back on.
                textView_get_code.setClickable(false);
                queryCode();
                break;
            case R.id.textView_next:
                code = editText_code.getText().toString().trim();
                // The check is local against the last issued code. For example, smsCode "123456"
                // with input " 123456 " passes after trim, while a null smsCode fails for any
                // input.
                if (!TextUtils.isEmpty(smsCode)&&smsCode.equals(code)) {
                    activteUser();
                }else {
                    PrintUtils.ToastMakeText("验证码输入错误");
                }
                break;
            case R.id.tv_myhome_agreement://我家协议
                Intent intentAgreement=new Intent(mActivity, H5Activity.class);
                intentAgreement.putExtra("url_h5",UrlConst.USER_AGREEMENT);
                intentAgreement.putExtra("title_h5","用户协议");
                startActivity(intentAgreement);
                break;
        }

    }

    /**
     * 发送验证码
     */
    private void queryCode() {
        AjaxParams params = new AjaxParams();
        params.put("mobile", phone);
        AFinalHttpUtil.getHttp().post(TaskType.GET_ACTIVATE_CODE, UrlConst.GET_ACTIVATE_CODE, params, this);

    }

    /**
     * 验证码激活用户
     */
    private void activteUser() {
        AjaxParams params = new AjaxParams();
        params.put("mobile", phone);
        params.put("code", code);
        AFinalHttpUtil.getHttp().post(TaskType.ACTIVATE_USER, UrlConst.ACTIVATE_USER, params, this);

    }

    @Override
    public void onResponseSuccess(Result result) {
        switch (result.getTaskType()) {
            case TaskType.GET_ACTIVATE_CODE://发送验证码
                // Data present means a code was issued. It is stored even when isSuccess is false,
                // and in that case the button is enabled again instead of starting the countdown.
                if (result.getData() != null) {
                    smsCode = result.getData();
                    VUtils.showHideSoftInput(editText_code, true);
                    if (result.isSuccess()) {
                        PrintUtils.ToastMakeText(result.getMsg());
                        // 60000 ms in total with 1000 ms ticks, so the label shows the remaining
                        // whole seconds once a second for a minute.
                        TimeCount timeCount = new TimeCount(60000, 1000);//构造CountDownTimer对象发送验证码
                        timeCount.start();
                    }else{
                        PrintUtils.ToastMakeText(result.getMsg());
                        textView_get_code.setClickable(true);
                        textView_get_code.setText("重新发送");
                    }
                }else if("1002".equals(result.getReturnCode())){
                    PrintUtils.ToastMakeText(result.getMsg());
                    textView_get_code.setClickable(true);
                    textView_get_code.setText("重新发送");
                }else{
                    PrintUtils.ToastMakeText("验证码获取失败");
                    textView_get_code.setClickable(true);
                    textView_get_code.setText("重新发送");
                }
                break;
            case TaskType.ACTIVATE_USER://验证码激活用户
                // Only success is acted on. A failed activation shows no message and leaves this
                // screen open.
                if (result.isSuccess()) {
                    PrintUtils.ToastMakeText("激活成功");
                    Intent intent=new Intent();
                    intent.setClass(mActivity, MainActivity.class);
                    // MainActivity receives main_index 3. This activity is not finished here.
                    intent.putExtra("main_index", 3);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Countdown that keeps the get-code view locked for its duration. It is an inner class so it
     * can update textView_get_code directly.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            textView_get_code.setText("发送验证码");
            textView_get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45999 ms remaining shows 45S.
            textView_get_code.setText("重新发送" + millisUntilFinished / 1000 + "S");

        }
    }
}
