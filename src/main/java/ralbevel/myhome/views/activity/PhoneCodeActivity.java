/*
 * First step of registration or password reset: it checks the phone number and requests a
 * verification code from the server. It then compares the user's entry against the value the
 * server returns in the reply data. When they match, it forwards the phone, the code and the type
 * to PassWordActivity. The get-code button is disabled while a request is outstanding or the
 * 60-second countdown runs. It is re-enabled by each failure branch of onResponseSuccess and by
 * TimeCount.onFinish.
 */
package ralbevel.myhome.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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

import net.tsz.afinal.http.AjaxParams;

/**
 * 
 * 注册
 * 
 */
public class PhoneCodeActivity extends BaseActivity implements
		ResponseListenerXutils {

	@ViewInject(R.id.textView_get_code)
	private TextView textView_get_code;
	@ViewInject(R.id.editText_code)
	private EditText editText_code;
	@ViewInject(R.id.editText_register_phone)
	private EditText editText_register_phone;
	@ViewInject(R.id.textView_title)
	private TextView textView_title;
	@ViewInject(R.id.login_agree)
	private CheckBox login_agree;
	@ViewInject(R.id.lv_myhome_agreement)
	private LinearLayout lv_myhome_agreement;
	
	private int type;// 0代表注册，1代表修改密码
	/**
	 * Holds the data of the last code reply; the empty default means Next fails until a reply with
	 * data has arrived.
	 */
	private String smsCode = "";
	/**
	 * Captured when the get-code button is tapped, so a later edit of the phone field does not
	 * change the number passed on.
	 */
	private String phone;
	private String code;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_code);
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

	/**
	 * Type 1 hides the agreement block, and the Next handler skips the agreement checkbox for any
	 * type other than 0.
	 */
	private void initView() {
		if (type == 0) {
			textView_title.setText("注册我的家");
		}else if(type==1){
			textView_title.setText("重新设置密码");
			lv_myhome_agreement.setVisibility(View.GONE);
		}
		VUtils.showHideSoftInput(editText_register_phone, true);
	}

	@OnClick({ R.id.imageView_back, R.id.textView_next, R.id.btn_phone_clear,
			R.id.btn_code_clear, R.id.tv_myhome_agreement ,R.id.layout_code,
			R.id.textView_get_code })
	private void onRegisterClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
			
		case R.id.layout_code:
				VUtils.showHideSoftInput(editText_code,true);
			break;
			
		case R.id.btn_phone_clear:
			editText_register_phone.setText("");
			break;

		case R.id.textView_get_code:
			phone = editText_register_phone.getText().toString().trim();
			if (Verification.isMobile(phone)) {
				// Disabled before the request so repeated taps cannot send several;
				// onResponseSuccess or TimeCount re-enables it.
				textView_get_code.setClickable(false);
				queryCode();
			} else {
				Toast.makeText(this, "手机号输入错误", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_code_clear:
			editText_code.setText("");
			break;

		case R.id.textView_next:
			// Registration also requires the agreement checkbox; both types require a non-empty
			// smsCode equal to the trimmed entry.
			code = editText_code.getText().toString().trim();
			if (type == 0) {
				if (login_agree.isChecked()) {
					if (!TextUtils.isEmpty(smsCode) && smsCode.equals(code)) {
						Intent intent = new Intent(this, PassWordActivity.class);
						intent.putExtra("phone", phone);
						intent.putExtra("code", code);
						intent.putExtra("type", type);
						startActivity(intent);
					} else {
						PrintUtils.ToastMakeText("验证码输入错误");
					}
				} else {
					PrintUtils.ToastMakeText("您还没有阅读并同意我们的协议");
				}
			} else {
				if (!TextUtils.isEmpty(smsCode) && smsCode.equals(code)) {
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
			Intent intent = new Intent(mActivity, H5Activity.class);
			intent.putExtra("url_h5", UrlConst.USER_AGREEMENT);
			intent.putExtra("title_h5", "用户协议");
			startActivity(intent);
			break;
		}
	}

	private void queryCode() {
		AjaxParams params = new AjaxParams();
		// The phone is read from the field again; it matches the value just stored in phone,
		// because queryCode is called only from that click.
		params.put("mobile",editText_register_phone.getText().toString().trim());
		params.put("type", type);
		AFinalHttpUtil.getHttp().post(TaskType.GET_MOBILE_CODE, UrlConst.GET_MOBILE_CODE, params, this);

	}

	@Override
	public void onResponseSuccess(Result result) {
		switch (result.getTaskType()) {
		case TaskType.GET_MOBILE_CODE:
			if (result.getData() != null) {
				// smsCode is replaced even when isSuccess is false, as long as data is present.
				smsCode = result.getData();
				VUtils.showHideSoftInput(editText_code, true);
				if (result.isSuccess()) {
					PrintUtils.ToastMakeText(result.getMsg());
					// 60000 ms in 1000 ms steps, so the label counts down about once per second.
					new TimeCount(60000, 1000).start();// 构造CountDownTimer对象
				}  else {
					PrintUtils.ToastMakeText(result.getMsg());
					textView_get_code.setClickable(true);
					textView_get_code.setText("重新发送");
				}
			}  else if("1002".equals(result.getReturnCode()) ){
				PrintUtils.ToastMakeText(result.getMsg());
				textView_get_code.setClickable(true);
				textView_get_code.setText("重新发送");
			}else {
				PrintUtils.ToastMakeText("验证码获取失败");
				textView_get_code.setClickable(true);
				textView_get_code.setText("重新发送");
			}
			break;
		}
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			textView_get_code.setText("重新发送");
			textView_get_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division truncates, e.g. 59500 ms left shows 59 followed by the resend text.
			textView_get_code.setText(millisUntilFinished / 1000 + "后重新发送");
		}
	}

}
