/*
 * Runs the set-password step of a third-party sign-up. initIntent reads the phone, code, type and
 * token from the launching intent, and must run before any submit because registerMobile sends
 * those values unchanged. The submit button checks the username and password. It then posts them
 * with the intent values and an MD5 hash of the password. A successful reply is stored as the
 * current user before MainActivity opens.
 */
package ralbevel.myhome.views.activity.user;

import android.content.Intent;
import android.os.Bundle;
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

public class ThirdPassWordActivity extends BaseActivity implements ResponseListenerXutils {
  @ViewInject(R.id.textView_title)
  private TextView textView_title;
  @ViewInject(R.id.textView_register)
  private TextView textView_register;
  @ViewInject(R.id.editText_user_name)
  private EditText editText_user_name;// 用户名
  @ViewInject(R.id.editText_pwd1)
  private EditText editText_pwd1;// 密码一
  private Verification verification;
  private String phone;
  private String code;
  private int type;
  private String token;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_third_pass_word);
    ViewUtils.inject(this);
    initIntent();
    initView();
  }

  public void initView() {
    textView_title.setText("设置密码");
    textView_register.setText("完成");
    verification = new Verification(mActivity);
    // Focuses the password field and raises the soft keyboard as soon as the screen opens.
    VUtils.showHideSoftInput(editText_pwd1, true);

  }

  public void initIntent() {
    Intent intent = getIntent();
    // Each extra is read only if present, so a missing one keeps its default (null, or 0 for type)
    // and is sent that way.
    if (intent.hasExtra("phone")) {
      phone = intent.getStringExtra("phone");
    }
    if (intent.hasExtra("code")) {
      code = intent.getStringExtra("code");
    }
    if (intent.hasExtra("type")) {
      type = intent.getIntExtra("type", 0);
    }
    if (intent.hasExtra("token")) {
      token = intent.getStringExtra("token");
    }
  }

  @OnClick({R.id.imageView_back, R.id.layout_psd, R.id.textView_register, R.id.btn_username_clear, R.id.btn_psd_clear})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.imageView_back:
        finish();
        break;
      case R.id.layout_psd:
        // Tapping the password row moves the keyboard focus to the username field.
        VUtils.showHideSoftInput(editText_user_name, true);
        break;
      case R.id.btn_username_clear:
        editText_user_name.setText("");
        break;
      case R.id.btn_psd_clear:
        editText_pwd1.setText("");
        break;
      case R.id.textView_register:// 注册
        String user_name = editText_user_name.getText().toString();
        // Checks run in order and only the first failing one shows its message, so registerMobile
        // runs only when every check passes.
        if (TextUtils.isEmpty(editText_user_name.getText().toString())) {
          PrintUtils.ToastMakeText("用户名不能为空");
        } else if (TextUtils.isEmpty(editText_pwd1.getText().toString())) {
          PrintUtils.ToastMakeText("密码不能为空");
        } else if (!verification.checkUserNameLength(user_name)) {
          PrintUtils.ToastMakeText("用户名长度不得少于4个字符");
        } else if (verification.isLoginUsername(user_name)) {
          PrintUtils.ToastMakeText("用户名只能由汉字、字母、数字、下划线组成并且不能以数字开头");
        } else if (phone.equals(user_name)) {
          PrintUtils.ToastMakeText("用户名和手机号不能相同");
        } else {
          registerMobile();// 注册
        }
        break;
      default:
        break;
    }
  }

  /**
   * 注册
   */
  private void registerMobile() {
    AjaxParams params = new AjaxParams();
    params.put("token", token);
    params.put("type", Integer.valueOf(type));
    params.put("code", code);
    params.put("mobile", phone);
    // Username and password are trimmed before sending, and only the MD5 hash of the password
    // leaves the device.
    params.put("userName", editText_user_name.getText().toString().trim());
    params.put("password", MD5Utils.getMD5Str(editText_pwd1.getText().toString().trim()));
    AFinalHttpUtil.getHttp().post(TaskType.THIRD_PARTY_REGISTER, UrlConst.THIRD_PARTY_REGISTER, params, this);
  }

  @Override
  public void onResponseSuccess(Result result) {
    switch (result.getTaskType()) {
      case TaskType.THIRD_PARTY_REGISTER:// 注册成功
        // The loading indicator is dismissed whether or not the server reports success.
        dismissLoading();
        if (result.isSuccess()) {
          PrintUtils.ToastMakeText("绑定成功");
          UserData userData = JsonUtil.getObj(result.getData(), UserData.class);
          // If the data does not parse into UserData, the success toast still shows but the screen
          // stays open.
          if (userData != null) {
            // Stored username and password entries are removed before the new user data is saved,
            // and the logged-out flag is set to "false".
            LApplication.remove("USER_NAME");
            LApplication.remove("PSD");
            LApplication.setUserData(userData);
            LApplication.put("LOGIN_OUT", "false");
            Intent intent = new Intent();
            intent.setClass(mActivity, MainActivity.class);
            // Opens MainActivity at tab index 3, while logout in the settings screen uses index 0.
            intent.putExtra("main_index", 3);
            startActivity(intent);
          }
        } else {
          PrintUtils.ToastMakeText(result.getMsg());
        }
        break;
      default:
        break;
    }
  }
}
