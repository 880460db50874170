/*
 * Login screen: it pre-fills the phone and password fields from values saved in LApplication,
 * checks them, and posts the phone number and the MD5Utils-processed password to the login URL,
 * with itself as the response listener. onResponseSuccess turns a login reply into stored UserData
 * and a jump to MainActivity. It also saves or erases the remembered credentials depending on the
 * checkbox. Register and forgot-password taps both open PhoneCodeActivity, told apart only by the
 * "type" extra 0 or 1.
 */
package ralbevel.myhome.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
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
import ralbevel.myhome.utils.VUtils;

import net.tsz.afinal.http.AjaxParams;

/**
 * 登录注册页面
 */
public class LoginActivity extends BaseActivity implements ResponseListenerXutils {

    @ViewInject(R.id.img_logo)
    private ImageView img_logo;

    /**
     * 用户名
     */
    @ViewInject(R.id.editText_phone)
    private EditText editText_phone;

    /**
     * 密码
     */
    @ViewInject(R.id.editText_pswd)
    private EditText editText_pswd;

    /**
     * When this is checked as a login reply arrives, the typed phone and password are kept under
     * USER_NAME and PSD for initView to restore; when unchecked, both keys are removed.
     */
    @ViewInject(R.id.login_remember_psd)
    private CheckBox login_remember_psd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    /**
     * Reads back the USER_NAME and PSD values that onResponseSuccess writes; PassWordActivity
     * removes the same keys after a password update or an automatic login.
     */
    private void initView() {
        editText_phone.setText(LApplication.get("USER_NAME"));
        editText_pswd.setText(LApplication.get("PSD"));
    }

    /**
     * Rejects a name that, once trimmed, is empty or equals one of the two prompt texts, and a
     * password that is empty or equals its prompt text. In those cases it closes the loading
     * indicator the caller opened, because no request is sent and no reply will close it. Only the
     * password goes through MD5Utils.getMD5Str here, unlike PassWordActivity.Login, which expects
     * an already processed value. name and pwd must be non-null because trim() is called on them.
     */
    public void Login(int taskType, String name, String pwd,
                      ResponseListenerXutils responseListenerXutils) {

        if ("请输入用户名".equals(name.trim()) || "请输入手机号".equals(name.trim())
                || "".equals(name.trim())) {
            Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT)
                    .show();
            dismissLoading();
        } else if ("请输入密码".equals(pwd.trim()) || "".equals(pwd.trim())) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT)
                    .show();
            dismissLoading();
        } else {
            AjaxParams params = new AjaxParams();
            params.put("mobile", name);
            params.put("password", MD5Utils.getMD5Str(pwd));
            AFinalHttpUtil.getHttp().post(taskType, UrlConst.USER_LOGIN,
                    params, responseListenerXutils);
        }
    }

    @OnClick({R.id.layout_login, R.id.textView_register, R.id.textView_login,
            R.id.tv_find_pwd})
    public void clickTest(View v) {
        switch (v.getId()) {
            case R.id.layout_login:
                VUtils.showHideSoftInput(editText_phone, true);
                break;

            case R.id.textView_login:
                // The loading indicator opened here is closed either by Login on a validation
                // failure or by onResponseSuccess once a reply arrives.
                showLoading();
                Login(TaskType.USER_LOGIN, editText_phone.getText().toString(), editText_pswd.getText().toString(), this);
                break;

            // PhoneCodeActivity treats type 0 as registration and type 1 (below) as password
            // reset.
            case R.id.textView_register:
                Intent intent = new Intent(this,PhoneCodeActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.tv_find_pwd:
                Intent intent2 = new Intent(this,PhoneCodeActivity.class);
                intent2.putExtra("type", 1);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onResponseSuccess(Result result) {
        // Any reply without data, whatever its task type, ends here: it shows the server's
        // message, or a fixed failure text when that message is empty.
        if(result.getData()==null){
            dismissLoading();
            Toast.makeText(this,TextUtils.isEmpty(result.getMsg())?"登录失败":result.getMsg(),Toast.LENGTH_SHORT).show();
            return;
        }

        switch (result.getTaskType()) {
            case TaskType.USER_LOGIN:// 登录
                dismissLoading();
                // If parsing yields null, no user is stored and no navigation happens, but the
                // remember-password step below still runs.
                UserData person = JsonUtil.getObj(result.getData(), UserData.class);
                if (person != null) {
                    LApplication.setUserData(person);
                    LApplication.put("LOGIN_OUT", "false");

                    Intent intent = new Intent();
                    intent.setClass(mActivity, MainActivity.class);
                    // main_index 2 is passed along for MainActivity to read.
                    intent.putExtra("main_index", 2);
                    startActivity(intent);
                }

                if (login_remember_psd.isChecked()) {
                    LApplication.put("USER_NAME", editText_phone.getText().toString());
                    LApplication.put("PSD", editText_pswd.getText().toString());
                } else {
                    LApplication.remove("USER_NAME");
                    LApplication.remove("PSD");
                }

                break;
        }
    }

}
