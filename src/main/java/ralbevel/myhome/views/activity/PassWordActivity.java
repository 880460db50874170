/*
 * Final step of registration or password reset, opened by PhoneCodeActivity with the verified
 * phone, the code and a type of 0 (register) or 1 (reset). The submit button validates the fields,
 * then posts either a registration or a password update, and onResponseSuccess continues from the
 * reply. A successful registration triggers an automatic login, whose reply stores the user and
 * opens MainActivity. A successful update clears the saved credentials and returns to
 * LoginActivity. The validators fill pwd1String, pwd2String and user_name, which the request
 * builders and the response handler read later, so validation must run before them.
 */
package ralbevel.myhome.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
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

import net.tsz.afinal.http.AjaxParams;

/**
 * 
 * 设置密码
 * 
 */
public class PassWordActivity extends BaseActivity implements
		ResponseListenerXutils {

	/**
	 * 用户名
	 */
	@ViewInject(R.id.editText_user_name)
	private EditText editText_user_name;

	@ViewInject(R.id.textView_register)
	private TextView textView_register;
	/**
	 * 密码
	 */
	@ViewInject(R.id.editText_pwd1)
	private EditText editText_pwd1;

	/**
	 * 密码
	 */
	@ViewInject(R.id.editText_pwd2)
	private EditText editText_pwd2;

	@ViewInject(R.id.textView_title)
	private TextView textView_title;

	@ViewInject(R.id.layout_input_username)
	private LinearLayout layout_input_username;

	@ViewInject(R.id.layout_instructions)
	private LinearLayout layout_instructions;

	/**
	 * phone and code come from the intent extras and are sent unchanged with both registration and
	 * update requests; type stays 0 when the extra is absent, which selects registration.
	 */
	private String phone;
	private String code;
	private int type;
	/**
	 * Trimmed field values captured by the validators; pwd1String is reused after registration to
	 * build the auto-login password.
	 */
	private String pwd1String;
	private String pwd2String;
	private String user_name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pass_word);
		ViewUtils.inject(this);
		initIntent();
		initView();
	}

	/**
	 * Type 1 hides the user name and instructions blocks, so only the two password fields remain,
	 * matching isOkToUpdate, which skips the user name check.
	 */
	public void initView() {
		if (type == 0) {
			textView_title.setText("注册我的家");
		} else if (type == 1) {
			textView_title.setText("重新设置密码");
			textView_register.setText("完成");
			layout_input_username.setVisibility(View.GONE);
			layout_instructions.setVisibility(View.GONE);
		}
		VUtils.showHideSoftInput(editText_pwd1, true);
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

	@OnClick({ R.id.textView_register, R.id.imageView_back,
			R.id.btn_username_clear, R.id.btn_psd_confirm_clear,
			R.id.btn_psd_clear, R.id.layout_psd })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.textView_register:
			// Any type other than 0 takes the update path.
			if (type == 0) {
				if (isOkToRegister()) {
					register();
				}
			} else {
				if (isOkToUpdate()) {
					updatePwd();
				}
			}
			break;
		case R.id.layout_psd:
				VUtils.showHideSoftInput(editText_user_name,true);
			break;
		case R.id.btn_psd_clear:
			editText_pwd1.setText("");
			break;
		case R.id.btn_psd_confirm_clear:
			editText_pwd2.setText("");
			break;
		case R.id.btn_username_clear:
			editText_user_name.setText("");
			break;
		}
	}

	/**
	 * Both fields are trimmed before comparison, so "abc " and "abc" count as the same password;
	 * the code extra is not checked on this path.
	 */
	private boolean isOkToUpdate() {
		boolean ok = false;
		pwd1String = editText_pwd1.getText().toString().trim();
		pwd2String = editText_pwd2.getText().toString().trim();
		if (pwd1String.isEmpty() || pwd2String.isEmpty()) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (!pwd1String.equals(pwd2String)) {
			Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			ok = true;
		}
		return ok;
	}

	/**
	 * Checks run in the order user name, code, then passwords, and only the first failure is
	 * reported. Passwords are read only after the first two checks pass, so pwd1String keeps its
	 * earlier value when they fail.
	 */
	private boolean isOkToRegister() {
		boolean ok = false;
		user_name = editText_user_name.getText().toString().trim();
		if (TextUtils.isEmpty(user_name)) {
			Toast.makeText(this, "用户名为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, "验证码为空", Toast.LENGTH_SHORT).show();
		} else {
			pwd1String = editText_pwd1.getText().toString().trim();
			pwd2String = editText_pwd2.getText().toString().trim();
			if (pwd1String.isEmpty() || pwd2String.isEmpty()) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!pwd1String.equals(pwd2String)) {
				Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
			} else {
				ok = true;
			}
		}
		return ok;
	}

	/**
	 * 注册
	 */
	private void register() {
		// The password is re-read and trimmed from the field rather than taken from pwd1String;
		// both hold the same text right after isOkToRegister passes.
		showLoading();
		AjaxParams params = new AjaxParams();
		params.put("code", code);
		params.put("name", user_name);
		params.put("mobile", phone);
		params.put("password",
				MD5Utils.getMD5Str(editText_pwd1.getText().toString().trim()));

		AFinalHttpUtil.getHttp().post(TaskType.USER_REGISTER, UrlConst.USER_REGISTER, params, this);
	}

	/**
	 * Same request as register but without a name, posted under the update task type.
	 */
	private void updatePwd() {
		showLoading();
		AjaxParams params = new AjaxParams();
		params.put("code", code);
		params.put("mobile", phone);
		params.put("password",
				MD5Utils.getMD5Str(editText_pwd1.getText().toString().trim()));

		AFinalHttpUtil.getHttp().post(TaskType.GET_MOBILE_UPDATE_PWD, UrlConst.GET_MOBILE_UPDATE_PWD, params, this);
	}

	/**
	 * Unlike LoginActivity.Login, this performs no input checks and sends pwd exactly as given, so
	 * callers pass an already MD5Utils-processed password.
	 */
	public void Login(int taskType, String name, String pwd,
			ResponseListenerXutils responseListenerXutils) {
		AjaxParams params = new AjaxParams();
		params.put("mobile", name);
		params.put("password", pwd);
		AFinalHttpUtil.getHttp().post(taskType, UrlConst.USER_LOGIN, params,
				responseListenerXutils);
	}

	@Override
	public void onResponseSuccess(Result result) {
		switch (result.getTaskType()) {
		case TaskType.USER_REGISTER:// 注册
			dismissLoading();
			// The server message is shown for both success and failure. Loading is closed here,
			// before the automatic login, and that login's reply does not reopen or close it.
			PrintUtils.ToastMakeText(result.getMsg());
			if (result.isSuccess()) {
				// Logs in with the registered phone rather than the chosen user name.
				Login(TaskType.USER_LOGIN, phone, MD5Utils.getMD5Str(pwd1String), this);
			}
			break;
		case TaskType.GET_MOBILE_UPDATE_PWD://修改密码
			dismissLoading();
			if (result.isSuccess()) {
				PrintUtils.ToastMakeText("修改密码成功");
				// Saved credentials are removed so the login screen does not pre-fill the old
				// password.
				LApplication.remove("USER_NAME");
				LApplication.remove("PSD");
				Intent intent = new Intent(mActivity ,LoginActivity.class);
				startActivity(intent);
				// A fresh LoginActivity is started first, then ActivityManager.finishExceptOne is
				// called with LoginActivity.class.
				ActivityManager.getManager().finishExceptOne(LoginActivity.class);
			}
			break;
		case TaskType.USER_LOGIN:// 登录
			// A failed automatic login shows nothing and leaves the user on this screen.
			if (result.isSuccess()) {
				UserData person = JsonUtil.getObj(result.getData(),
						UserData.class);
				if (person != null) {
					//清空用户名密码
					LApplication.remove("USER_NAME");
					LApplication.remove("PSD");
					LApplication.setUserData(person);
					LApplication.put("LOGIN_OUT", "false");
					
					Intent intent = new Intent();
					intent.setClass(mActivity, MainActivity.class);
					intent.putExtra("main_index", 2);
					startActivity(intent);
				}
			}
			break;
		}

	}
}
