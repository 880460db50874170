/*
 * Final step of the phone-based sign-up and password-reset flows. It reads the phone number,
 * verification code and mode from the launching Intent, collects a username (sign-up only) and a
 * password, validates them, and posts them with the password MD5-hashed. The activity is its own
 * network listener, and onResponseSuccess routes each reply by the task type it was posted with.
 * After a successful sign-up it posts a login with the phone and hashed password; that reply
 * stores the user data and then either opens MainActivity or finishes. After a successful reset it
 * clears the stored credentials and returns to LoginActivity.
 */
package ralbevel.myhome.views.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.ActivityManager;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.MD5Utils;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.utils.VUtils;
import ralbevel.myhome.utils.Verification;
import ralbevel.myhome.views.activity.MainActivity;

import net.tsz.afinal.http.AjaxParams;

public class PassWordActivity extends BaseActivity implements ResponseListenerXutils {

    @ViewInject(R.id.tv_errohinit)
    private TextView tv_errohinit;

    @ViewInject(R.id.layout_input_username)
    private LinearLayout layout_input_username;

    private TranslateAnimation animation;
    @ViewInject(R.id.textView_register)
    private TextView textView_register;
    @ViewInject(R.id.btn_username_clear)
    private ImageView btn_username_clear;
    @ViewInject(R.id.btn_psd_clear)
    private ImageView btn_psd_clear;

    /**
     * Set from the "type" extra in initIntent. 0 selects sign-up, which shows the username row and
     * calls register(). Any other value takes the update path in onClick, though initView only
     * retitles the screen for 1.
     */
    private int type = 0; //0 注册 1 修改密码
    private String phone;//手机号
    /**
     * Trimmed password captured by the validators. The login after registration hashes this value
     * again, so it has to match the text register() sent.
     */
    private String pwd1String; //第一次密码
    /**
     * Code handed over by PhoneCodeActivity. It is sent unchanged with both requests and must be
     * non-empty for sign-up.
     */
    private String code;//验证码
    private String user_name; //用户名

    private Verification verification;


    @ViewInject(R.id.textView_title)
    private TextView textView_title;

    @ViewInject(R.id.editText_user_name)
    private EditText editText_user_name;

    @ViewInject(R.id.editText_pwd1)
    private EditText editText_pwd1;


    /**
     * Read from the "tag_login" extra, defaulting to -1. After the automatic login, 1 opens
     * MainActivity at main_index 3, and any other value just finishes this screen.
     */
    private int tag_loigin;//跳转标识
    /**
     * Shows the username clear button only while the username field has text; watcher2 does the
     * same for the password field.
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
            if (!TextUtils.isEmpty(editText_user_name
                    .getText().toString())) {
                btn_username_clear.setVisibility(View.VISIBLE);
            } else {
                btn_username_clear.setVisibility(View.GONE);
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
            if (!TextUtils.isEmpty(editText_pwd1
                    .getText().toString())) {
                btn_psd_clear.setVisibility(View.VISIBLE);
            } else {
                btn_psd_clear.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_word);
        // Built before initView so the username validators have it by the time the user can tap
        // register.
        verification = new Verification(mActivity);
        // Must run before initView, because the title, button text and username row visibility all
        // branch on type.
        initIntent();
        initView();
    }

    public void initView() {
        tag_loigin = getIntent().getIntExtra("tag_login", -1);
        if (type == 0) {
            textView_title.setText("设置密码");
            textView_register.setText("注册");
            layout_input_username.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            textView_title.setText("重新设置密码");
            textView_register.setText("完成");
            layout_input_username.setVisibility(View.GONE);
        }

        VUtils.showHideSoftInput(editText_user_name, true);
        // Watchers are attached after the initial text is set, so the clear buttons follow every
        // later edit.
        editText_user_name.addTextChangedListener(watcher);
        editText_pwd1.addTextChangedListener(watcher2);
    }

    public void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("phone")) {
            phone = intent.getStringExtra("phone");
        }
        if (intent.hasExtra("code")) {
            code = intent.getStringExtra("code");
        }
        if (intent.hasExtra("type")) {
            type = intent.getIntExtra("type", 0);
        }
    }

    @OnClick({R.id.imageView_back, R.id.textView_register, R.id.layout_psd, R.id.btn_username_clear, R.id.btn_psd_clear})
    public void onClick(View v) {
        switch (v.getId()) {
            // Emptying a field fires its watcher, which hides that field's clear button again.
            case R.id.btn_psd_clear:
                editText_pwd1.setText("");
                break;
            case R.id.btn_username_clear:
                editText_user_name.setText("");
                break;
            case R.id.imageView_back:
                finish();
                break;
            // Tapping the layout_psd area brings the keyboard up on the username field, not the
            // password field.
            case R.id.layout_psd:
                VUtils.showHideSoftInput(editText_user_name, true);
                break;
            case R.id.textView_register:
                // Nothing is posted unless the matching validator returns true; on false the
                // validator has already shown its message.
                if (type == 0) {
                    if (isOkToRegister()) {
                        //注册
                        register();
                    }
                } else {
                    if (isOkToUpdate()) {
                        //修改密码
                        updatePwd();
                    }
                }
                break;
        }
    }

    /**
     * Only checks that the trimmed password is non-empty. As a side effect it stores the password
     * in pwd1String for later use.
     */
    private boolean isOkToUpdate() {
        boolean flag = false;
        pwd1String = editText_pwd1.getText().toString().trim();
        if (pwd1String.isEmpty()) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();

        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 跳转前的参数验证
     */
    private boolean isOkToRegister() {
        // Checks run in this order: username length, username pattern, username differs from
        // phone, code present, password non-empty. The first failure shows a message and returns
        // false. For example, "abc" stops at the length check, and pwd1String is not refreshed.
        boolean flag = false;
        user_name = editText_user_name.getText().toString()
                .trim();
        if (!verification.checkUserNameLength(user_name)) {

            // Username errors go to tv_errohinit with the translate_text_erro animation, while the
            // later checks use toasts.
            tv_errohinit.setVisibility(View.VISIBLE);
            tv_errohinit.setText("用户名长度不得少于4个字符");
            tv_errohinit.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.translate_text_erro));

        } else if (verification.isLoginUsername(user_name)) {

            tv_errohinit.setVisibility(View.VISIBLE);
            tv_errohinit.setText("用户名只能由汉字、字母、数字、下划线组成并且不能以数字开头");
            tv_errohinit.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.translate_text_erro));
        } else {
            // Hides any earlier username error once both username checks pass.
            tv_errohinit.setVisibility(View.GONE);

            // If the phone extra was missing, phone is null; equals then returns false, so this
            // check does not block.
            if (user_name.equals(phone)) {
                Toast.makeText(this, "用户名和手机号不能相同", Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "验证码为空", Toast.LENGTH_SHORT).show();

                } else {
                    pwd1String = editText_pwd1.getText().toString().trim();
                    if (pwd1String.isEmpty()) {
                        Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        flag = true;
                    }
                }
            }
        }

        return flag;
    }


    /**
     * 注册
     */
    private void register() {
        // The loading indicator is dismissed in the USER_REGISTER branch of onResponseSuccess.
        showLoading();

        AjaxParams params = new AjaxParams();
        params.put("code", code);
        params.put("name", user_name);
        params.put("mobile", phone);
        // Reads the field again rather than pwd1String. The text is the same as at validation
        // unless it was edited in between.
        params.put("password", MD5Utils.getMD5Str(editText_pwd1
                .getText().toString().trim()));

        // The task type tags the request so onResponseSuccess can route the reply here, with this
        // activity as the listener.
        AFinalHttpUtil.getHttp().post(TaskType.USER_REGISTER, UrlConst.USER_REGISTER, params, this);
    }


    /**
     * Same request as register() without the name, posted under GET_MOBILE_UPDATE_PWD.
     */
    private void updatePwd() {
        showLoading();
        AjaxParams params = new AjaxParams();
        params.put("code", code);
        params.put("mobile", phone);
        params.put("password", MD5Utils.getMD5Str(editText_pwd1
                .getText().toString().trim()));
        AFinalHttpUtil.getHttp().post(TaskType.GET_MOBILE_UPDATE_PWD, UrlConst.GET_MOBILE_UPDATE_PWD, params, this);
    }


    /**
     * 登陆
     *
     * @param name
     * @param pwd
     */
    public void Login(int taskType, String name, String pwd, ResponseListenerXutils responseListenerXutils) {
        AjaxParams params = new AjaxParams();
        params.put("mobile", name);
        params.put("password", pwd);
        AFinalHttpUtil.getHttp().post(taskType, UrlConst.USER_LOGIN, params, responseListenerXutils);
    }

    @Override
    public void onResponseSuccess(Result result) {
        // Only the three task types below are handled; replies with any other tag are ignored.
        switch (result.getTaskType()) {
            case TaskType.USER_REGISTER: //注册
                dismissLoading();
                PrintUtils.ToastMakeText(result.getMsg());
                if (result.isSuccess()) {
                    //登录
                    Login(TaskType.USER_LOGIN, phone, MD5Utils.getMD5Str(pwd1String), this);

                } else {
                    PrintUtils.ToastMakeText(result.getMsg());
                }
                break;
            case TaskType.GET_MOBILE_UPDATE_PWD: //修改密码
                dismissLoading();
                if (result.isSuccess()) {
                    PrintUtils.ToastMakeText("修改密码成功");
                    // Drops the stored USER_NAME and PSD entries so old credentials are not
                    // reused. It then starts LoginActivity, and finishExceptOne closes every other
                    // activity the manager tracks.
                    LApplication.remove("USER_NAME");
                    LApplication.remove("PSD");
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                    ActivityManager.getManager().finishExceptOne(LoginActivity.class);
                } else {
                    // This failure branch shows getErrMsg, while the register branch shows getMsg.
                    PrintUtils.ToastMakeText(result.getErrMsg());
                }
                break;


            case TaskType.USER_LOGIN:  //登录
                if (result.isSuccess()) {
                    // If parsing yields null, nothing is stored and the screen stays as it is.
                    UserData userData = JsonUtil.getObj(result.getData(), UserData.class);
                    if (userData != null) {
                        LApplication.remove("USER_NAME");
                        LApplication.remove("PSD");
                        LApplication.setUserData(userData);
                        // The logged-out flag is kept as the string "false".
                        LApplication.put("LOGIN_OUT", "false");
                        // With tag_login 1 the user lands on MainActivity's index 3; otherwise
                        // this screen closes and reveals whatever is beneath it.
                        if (tag_loigin == 1) {
                            Intent intent = new Intent();
                            intent.setClass(mActivity, MainActivity.class);
                            intent.putExtra("main_index", 3);
                            startActivity(intent);
                        } else {
                            finish();
                        }
                    }
                }

                break;
        }
    }
}
