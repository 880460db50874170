/*
 * Runs the login screen, where a user signs in with phone number and password or through WeChat,
 * QQ or Weibo. A password login posts the phone number and the MD5 of the password, and
 * onResponseSuccess stores the returned user and routes on by the tag_login extra read in
 * initView. A third-party login yields an id, which isHaveToken asks the server about under a type
 * code. The answer either opens phone binding or signs the user in. The task type echoed back in
 * each Result selects the branch that handles it, and all requests share this activity as their
 * listener.
 */
package ralbevel.myhome.views.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.login.QQUser;
import ralbevel.myhome.bean.login.SinaUser;
import ralbevel.myhome.bean.login.WXUser;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.KeyConst;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.LoginUtils;
import ralbevel.myhome.utils.MD5Utils;
import ralbevel.myhome.utils.VUtils;
import ralbevel.myhome.views.activity.MainActivity;
import ralbevel.myhome.views.activity.user.usercenter.ActivationPhoneCodeActivity;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：LoginActivity 登陆
 */
public class LoginActivity extends BaseActivity implements ResponseListenerXutils {

    @ViewInject(R.id.editText_phone)
    private EditText editText_phone;

    @ViewInject(R.id.editText_pswd)
    private EditText editText_pswd;

    @ViewInject(R.id.login_remember_psd)
    private CheckBox login_remember_psd;

    /**
     * Created in initView from the app's QQ id; loginQQ and the QQ callback both need it, so it
     * must exist before any QQ button click.
     */
    private Tencent mTencent;   //腾讯
    /**
     * Built when the field is initialized, so onActivityResult can look up SSO handlers for any
     * request code.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

    /**
     * Filled by the QQ authorization callback and sent later as the binding token if the server
     * reports no account for it.
     */
    private String qq_openId = null;    //qq_id
    private String qq_accessToken = null;   //qq_token
    private String wx_openId = null;   //wx_Id
    /**
     * Set from the WeChat user's unionid and reused as the binding token when the server's answer
     * is "false".
     */
    private String wx_unionId = null;   //wx_Id

    private boolean isNeedBack = false;
    /**
     * Weibo uid kept as a number and sent as its decimal string, e.g. 123 becomes "123".
     */
    private long sina_token;
    private MyLoginResponse myLoginResponse;
    private int type = 0;
    /**
     * Copy of the tag_login extra, or -1 when the caller set none; only the value 1 changes
     * routing.
     */
    private int tag_loigin = 0;
    /**
     * Receives QQ profile results posted from the user-info callback as what 0 with a JSONObject;
     * it only logs the response and only when it holds a nickname.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                JSONObject response = (JSONObject) msg.obj;
                if (response.has("nickname")) {
                    try {
                        Log.i("--nickname--", String.valueOf(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {

        // Read before any click handler runs, because register and login routing both depend on
        // it.
        tag_loigin = getIntent().getIntExtra("tag_login", -1);
        mTencent = Tencent.createInstance(KeyConst.QQ_APP_ID, getApplicationContext());

        // Prefills the fields from values saved on an earlier login with the remember box ticked;
        // they are cleared when it is unticked.
        editText_phone.setText(LApplication.get("USER_NAME"));
        editText_pswd.setText(LApplication.get("PSD"));

        myLoginResponse = new MyLoginResponse();
    }


    /**
     * Validates the two inputs and posts the login, or shows a toast and hides the loading view
     * that the caller has already shown.
     */
    public void Login(int taskType, String name, String pwd, ResponseListenerXutils responseListenerXutils) {

        // The prompt strings count as empty, as do blank names: "  " trims to "" and is rejected
        // before any request.
        if ("请输入用户名".equals(name.trim())
                || "请输入手机号".equals(name.trim()) || "".equals(name.trim())) {

            Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
            dismissLoading();
        } else if ("请输入密码".equals(pwd.trim()) || "".equals(pwd.trim())) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            dismissLoading();
        } else {
            AjaxParams params = new AjaxParams();
            params.put("mobile", name);
            // Only the MD5 digest of the untrimmed password goes to the server, while the phone
            // number goes as typed.
            params.put("password", MD5Utils.getMD5Str(pwd));

            AFinalHttpUtil.getHttp().post(taskType, UrlConst.USER_LOGIN, params, responseListenerXutils);
        }

    }

    private void close() {
        if (isNeedBack==true||type!=1) {
            finish();
        }else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        overridePendingTransition(R.anim.login_close_enter_animation, R.anim.login_close_exit_animation);
    }

    @OnClick({R.id.layout_login, R.id.tv_find_pwd, R.id.textView_register, R.id.button_wx_login, R.id.button_sina_login, R.id.button_qq_login, R.id.textView_login})
    public void clickTest(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_login:
                VUtils.showHideSoftInput(editText_phone, true);
                break;
            case R.id.textView_login:

                // The loading view is shown before Login, which hides it again on a validation
                // failure; on success it stays until the response arrives.
                showLoading();
                Login(TaskType.USER_LOGIN, editText_phone.getText().toString(), editText_pswd.getText().toString(), this);
                break;
            case R.id.textView_register:
                intent = new Intent(this, PhoneCodeActivity.class);
                // Passes the caller's tag on so the register flow knows where login was started
                // from.
                intent.putExtra("tag_login", tag_loigin);
                intent.putExtra("type", 0);
                startActivity(intent);
                // Unless login was opened with tag 1, this screen closes and registration replaces
                // it on the back stack.
                if (1 != tag_loigin) {
                    finish();
                }
                break;
            case R.id.tv_find_pwd:
                intent = new Intent(this, PhoneCodeActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;

            case R.id.button_wx_login:
                // Login way 0 is WeChat and 2 is Weibo; MyLoginResponse uses the same numbers to
                // pick the branch.
                LoginUtils.getInstance().loginWX(this, 0, myLoginResponse);
                break;
            case R.id.button_qq_login:
                loginQQ();
                break;
            case R.id.button_sina_login:
                LoginUtils.getInstance().loginSina(this, 2, myLoginResponse);
                break;

        }
    }

    /**
     * 是否绑定了token
     *
     * @param task_type
     * @param token
     * @param type      3：QQ，4：新浪，5：微信
     */
    private void isHaveToken(int task_type, String token, int type) {
        // Posts the third-party id under a type code so the server can say whether an account is
        // bound to it; the reply comes back to onResponseSuccess tagged with task_type.
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("token", token);
        ajaxParams.put("type", Integer.valueOf(type));
        AFinalHttpUtil.getHttp().post(task_type, UrlConst.IS_HAVE_TOKEN, ajaxParams, this);
    }

    /**
     * 腾讯
     * QQ登陆
     */
    public void loginQQ() {
        // Asks for the "all" scope; the result arrives in BaseUiListener.
        mTencent.login(this, "all", new BaseUiListener());
    }

    private class BaseUiListener implements IUiListener {

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(LoginActivity.this, "授权完成", Toast.LENGTH_SHORT).show();
            try {
                // On a JSON error the ids stay as they were, possibly null, and the binding check
                // is still sent.
                qq_openId = ((JSONObject) response).getString("openid");
                qq_accessToken = ((JSONObject) response).getString("access_token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("--openId--", "QQLogin,openId:" + qq_openId);
            // Type 3 marks a QQ id, matching the codes sent to ThirdPhoneCodeActivity for binding.
            isHaveToken(TaskType.IS_HAVE_TOKEN_QQ,qq_openId,3);
            doComplete((JSONObject) response);

            // The profile request reuses the token the SDK now holds; its result goes to mHandler.
            UserInfo userInfo = new UserInfo(LoginActivity.this, mTencent.getQQToken());

            IUiListener userInfoListener = new IUiListener() {
                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onComplete(Object userInfoResponse) {
                    Message msg = new Message();
                    msg.obj = userInfoResponse;
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onCancel() {


                }
            };

            userInfo.getUserInfo(userInfoListener);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(LoginActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the SSO handler registered for this request code can finish
        // authorization; codes with no handler are ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    @Override
    public void onResponseSuccess(Result result) {

        // A null payload means failure for every task type: the server message is shown, or a
        // default text when it is empty.
        if (result.getData() != null) {

            switch (result.getTaskType()) {
                case TaskType.USER_LOGIN:
                    // Hides the loading view only for password login, the only path that shows it.
                    dismissLoading();
                    UserData userData = JsonUtil.getObj(result.getData(), UserData.class);
                    if (userData != null) {
                        LApplication.setUserData(userData);
                        LApplication.put("LOGIN_OUT", "false");
                        // Tag 1 routes the user on by account type; any other tag just closes this
                        // screen and returns to the caller.
                        if(tag_loigin==1){
                            // For account type "2" the activation flag chooses between
                            // ActivationPhoneCodeActivity with the phone number and MainActivity;
                            // all other types go to MainActivity.
                            if(userData.getUserInfo().getType().equals("2")){

                                // 判断已注册的用户是否激活，激活则跳至激活界面
                                if (userData.getIsActivate().equals("true")) {
                                    Intent intent_activation = new Intent();
                                    intent_activation.putExtra("phone",userData.getLoginMobile());
                                    intent_activation.setClass(mActivity, ActivationPhoneCodeActivity.class);
                                    startActivity(intent_activation);
                                }else{
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, MainActivity.class);
                                    // Passes main_index 3 to MainActivity; each binding branch
                                    // below passes the same value.
                                    intent.putExtra("main_index",3);
                                    startActivity(intent);
                                }

                            }else{
                                Intent intent = new Intent();
                                intent.setClass(mActivity, MainActivity.class);
                                intent.putExtra("main_index",3);
                                startActivity(intent);
                            }
                        }else{
                            finish();
                        }

                    }

                    // Runs even when the user data failed to parse, so the remember choice is
                    // saved whatever the result.
                    if (login_remember_psd.isChecked()) {
                        //记住密码
                        LApplication.put("USER_NAME", editText_phone.getText().toString());
                        LApplication.put("PSD", editText_pswd.getText().toString());
                    } else {
                        //不记住密码
                        LApplication.remove("USER_NAME");
                        LApplication.remove("PSD");
                    }


                    break;
                case TaskType.IS_HAVE_TOKEN_QQ:  //绑定QQ token
                    if (result.isSuccess()) {
                        // The server answers the string "false" when no account is bound to the
                        // id; any other payload is parsed as the bound user's data.
                        if (result.getData().equals("false")) {
                            // 需要去绑定
                            Intent intent = new Intent(this, ThirdPhoneCodeActivity.class);
                            intent.putExtra("type", 3);
                            intent.putExtra("token", qq_openId);
                            // Hands the QQ openid and type 3 to the binding screen, which links it
                            // to a phone account.
                            startActivity(intent);
                        } else {
                            // 已绑定
                            UserData qqUserData = JsonUtil.getObj(result.getData(), UserData.class);
                            if (qqUserData != null) {
                                // Stores the user and clears the logout flag exactly as a password
                                // login does.
                                LApplication.setUserData(qqUserData);
                                LApplication.put("LOGIN_OUT", "false");
                                Intent intent = new Intent();
                                intent.setClass(mActivity, MainActivity.class);
                                intent.putExtra("main_index",3);
                                startActivity(intent);
                            }
                        }

                    }

                    break;
                case TaskType.IS_HAVE_TOKEN_WX:   //绑定微信token
                    if (result.isSuccess()) {

                        if (result.getData().equals("false")) {
                            // 需要去绑定
                            Intent intent = new Intent(this, ThirdPhoneCodeActivity.class);
                            intent.putExtra("type", 5);
                            // WeChat binding uses the unionid, not an openid, with type 5.
                            intent.putExtra("token", wx_unionId);
                            startActivity(intent);
                        } else {
                            // 已绑定
                            UserData wxUserData = JsonUtil.getObj(result.getData(), UserData.class);
                            if (wxUserData != null) {
                                LApplication.setUserData(wxUserData);
                                LApplication.put("LOGIN_OUT", "false");
                                Intent intent = new Intent();
                                intent.setClass(mActivity, MainActivity.class);
                                intent.putExtra("main_index",3);
                                startActivity(intent);
                            }
                        }



                    }

                    break;
                case TaskType.IS_HAVE_TOKEN_WEIBO:   //绑定新浪token
                    if (result.isSuccess()) {


                        if (result.getData().equals("false")) {
                            // 需要去绑定
                            Intent intent = new Intent(this, ThirdPhoneCodeActivity.class);
                            intent.putExtra("type", 4);
                            // Weibo binding sends the uid as a string with type 4.
                            intent.putExtra("token", String.valueOf(sina_token));
                            startActivity(intent);
                        } else {
                            // 已绑定
                            UserData sinaUserData = JsonUtil.getObj(result.getData(), UserData.class);
                            if (sinaUserData != null) {
                                LApplication.setUserData(sinaUserData);
                                LApplication.put("LOGIN_OUT", "false");
                                Intent intent = new Intent();
                                intent.setClass(mActivity, MainActivity.class);
                                intent.putExtra("main_index",3);
                                startActivity(intent);
                            }
                        }

                    }

                    break;
            }
        } else {
            dismissLoading();
            Toast.makeText(this, TextUtils.isEmpty(result.getMsg()) ? "登录失败" : result.getMsg(), Toast.LENGTH_SHORT).show();
        }


    }
    /**
     * 第三方登陆回调
     */
    class MyLoginResponse implements LoginUtils.OnLoginResponse {

        @Override
        public void loginSuccess(Object loginBase, int loginWay) {
            switch (loginWay) {
                case 0:
                    WXUser wxUser = (WXUser) loginBase;
                    LogUtils.i("WX昵称   " + wxUser.getNickname());
                    wx_unionId = wxUser.getUnionid();
                    isHaveToken(TaskType.IS_HAVE_TOKEN_WX, wx_unionId, 5);
                    break;
                case 1:
                    QQUser qqUser = (QQUser) loginBase;
                    LogUtils.i("QQ昵称   " + qqUser.getScreen_name());
                    // QQ is only logged here; the QQ button goes through loginQQ and the Tencent
                    // SDK.
                    break;
                case 2:
                    SinaUser sinaUser = (SinaUser) loginBase;
                    LogUtils.i("Sina昵称   " + sinaUser.getScreen_name());
                    sina_token = sinaUser.getUid();

                    isHaveToken(TaskType.IS_HAVE_TOKEN_WEIBO, String.valueOf(sina_token), 4);
                    break;
            }
        }

        @Override
        public void loginFailed(int loginWay) {
            // An unknown loginWay leaves the text empty, so an empty toast is shown.
            String text = "";
            switch (loginWay) {
                case 0:
                    text = "微信登录失败";
                    break;
                case 1:
                    text = "QQ登录失败";
                    break;
                case 2:
                    text = "微博登录失败";
                    break;
            }
            Toast.makeText(LoginActivity.this, text, Toast.LENGTH_SHORT).show();
        }
    }
}
