/*
 * Runs the launch splash: onCreate starts a location lookup, silently logs in again from stored
 * credentials and requests an advertisement, and the two server replies both come back through
 * onResponseSuccess keyed by task type. Only the advertisement reply schedules SplashHandler,
 * which opens MainActivity after 2000 ms when an advertise object is present, 500 ms when the key
 * is missing, or 1000 ms on failure. Tapping a shown advertisement opens H5Activity instead and
 * cancels that pending jump. The location callback copies province, city and district into
 * LApplication under LOCAL_* keys.
 */
package ralbevel.myhome.views.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDLocation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.data.AdvertiseData;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.LocalUtils;
import ralbevel.myhome.utils.MD5Utils;
import ralbevel.myhome.utils.PrintUtils;

import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

public class SplashActivity extends BaseActivity implements LocalUtils.OnLocationSucess, ResponseListenerXutils {
	@ViewInject(R.id.imageView_splash)
	SimpleDraweeView imageView_splash;

	private String province;
	private String city;
	private String district;
	/**
	 * A single instance is created in onCreate, so the same object that postDelayed schedules is
	 * the one removeCallbacks can cancel.
	 */
	private SplashHandler splRunnable;
	private Handler hdl = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Must exist before getAdvertise runs, because the advertisement reply posts this
		// runnable.
		splRunnable = new SplashHandler();
		
		startLocal();
		initPrefs();
		getAdvertise();
	}

	private void initPrefs() {
		// The change_role key is cleared on every launch.
		LApplication.remove("change_role");
		// Auto-login runs only when LOGIN_OUT is exactly "false"; a missing or other value skips
		// it, and both stored name and password must be non-empty.
		if ("false".equals(LApplication.get("LOGIN_OUT"))) {
			String username = LApplication.get("USER_NAME");
			String userpwd = LApplication.get("PSD");
			if ((!TextUtils.isEmpty(username)) && (!TextUtils.isEmpty(userpwd))) {
				Login(TaskType.USER_LOGIN, username, userpwd, this);
			} 
		} 
	}

	private void startLocal() {
		LocalUtils local = LocalUtils.getInstance(getApplicationContext());
		local.start(this);

	}

	@Override
	public void onLocationSucess(BDLocation bdLocation) {
		// Updates keep arriving until one carries a non-null city; only then is the locator
		// stopped and the three fields stored.
		if (bdLocation != null) {
			if (bdLocation.getCity() != null) {
				LocalUtils.getInstance(this).stop();
				city = bdLocation.getCity();
				district = bdLocation.getDistrict();
				province = bdLocation.getProvince();
				LApplication.put("LOCAL_PROVINCE", province);
				LApplication.put("LOCAL_CITY", city);
				LApplication.put("LOCAL_DISTRICT", district);

			}
		}

	}

	class SplashHandler implements Runnable {
		@Override
		public void run() {
			Intent intent = new Intent();
			intent.setClass(SplashActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.alpha_mian_nomove, R.anim.alpha_splash_out);
		}
	}

	@Override
	public void onResponseSuccess(Result result) {
		switch (result.getTaskType()) {
		case TaskType.GET_ADVERTISE:
			if (result.isSuccess()) {

				// The data is parsed as a string map and the "advertise" entry is parsed again
				// into AdvertiseData.
				Map<String, String> map = JsonUtil.getMapStr(result.getData());
				if (map.get("advertise") != null) {
					final AdvertiseData advertiseData = JsonUtil.getObj(map.get("advertise"), AdvertiseData.class);
					// Without a path nothing is shown or clickable, yet the 2000 ms delay below
					// still applies because the advertise entry existed.
					if (!TextUtils.isEmpty(advertiseData.getPath())) {
						imageView_splash.setImageURI(Uri.parse(advertiseData.getPath()));
						imageView_splash.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mActivity, H5Activity.class);
								intent.putExtra("mark", "Splash");
								intent.putExtra("url_h5", advertiseData.getUrl());
								intent.putExtra("title_h5", advertiseData.getTitle());
								startActivity(intent);
								finish();
								// Cancels the queued SplashHandler so MainActivity is not launched
								// on top of the advertisement page.
								hdl.removeCallbacks(splRunnable);
							}
						});
					}
					hdl.postDelayed(splRunnable, 2000);
				} else { // 没有图片
					hdl.postDelayed(splRunnable, 500);
				}
			} else { // 没有图片
				hdl.postDelayed(splRunnable, 1000);
			}
			break;
		case TaskType.USER_LOGIN:
			if (result.isSuccess()) {
				// 登录成功
				UserData userData = JsonUtil.getObj(result.getData(), UserData.class);
				if (userData != null) {
					LApplication.setUserData(userData);
				}
			} else {
				// A failed auto-login clears the user data and shows a toast.
				LApplication.deleteUserData();
				PrintUtils.ToastMakeText("登录过期");
			}
			break;

		default:
			break;
		}
	}

	// 登陆
	public void Login(int taskType, String name, String psd, ResponseListenerXutils listener) {
		AjaxParams params = new AjaxParams();
		params.put("mobile", name);
		// The password is sent as the output of MD5Utils.getMD5Str, with the name under the mobile
		// key.
		params.put("password", MD5Utils.getMD5Str(psd));
		AFinalHttpUtil.getHttp().post(taskType, UrlConst.USER_LOGIN, params, listener);
	}

	// 广告
	public void getAdvertise() {
		AjaxParams params = new AjaxParams();
		// Sends an empty parameter set; the reply arrives in onResponseSuccess as GET_ADVERTISE.
		AFinalHttpUtil.getHttp().post(TaskType.GET_ADVERTISE, UrlConst.GET_ADVERTISE, params, this);
	}
}
