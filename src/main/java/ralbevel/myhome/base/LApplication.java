/*
 * Application subclass that keeps the application Context in a static field at start-up and
 * initializes Fresco. It offers static helpers over one private SharedPreferences file named
 * APP_NAME: string and int get/put/remove, plus a UserData object stored as JSON under
 * USERDATA_KEY. Every helper goes through getSp(), so none may run before onCreate has set the
 * context.
 */
package ralbevel.myhome.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;

import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.utils.JsonUtil;

/**
 * 应用程序入口
 * 通过preference保存用户信息
 */
public class LApplication extends Application {
	private static SharedPreferences sp;
	private static Context context;
	private static final String USERDATA_KEY = "MYHOME_USERDATA";//用户信息存储
	public static final String APP_NAME = "MYHOME";

	/**
	 * @return 获取应用Context
	 */
	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		Fresco.initialize(context);//Fresco初始化
	}

	/**
	 * Built lazily on first use and then cached; if context is still null, this call throws
	 * NullPointerException.
	 */
	private static SharedPreferences getSp() {
		if (sp == null) {
			sp = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
		}
		return sp;
	}

	public static void put(String key, String value) {
		// commit() writes synchronously, and its boolean result is ignored.
		getSp().edit().putString(key, value).commit();
	}

	public static String get(String key, String defValue) {
		return getSp().getString(key, defValue);
	}

	public static String get(String key) {
		return get(key, "");
	}

	public static void putInt(String key, int value) {
		if (!TextUtils.isEmpty(key)) {
			getSp().edit().putInt(key, value).commit();
		}
	}

	public static int getInt(String key, int defValue) {
		return getSp().getInt(key, defValue);
	}

	/*
	 * 变量为空则值为true
	 */
	public static boolean isValue(String key) {
		// Checks the value stored under key, not the key text: true when that value is missing or
		// empty, since get falls back to "".
		return TextUtils.isEmpty(get(key));
	}

	public static void remove(String key) {
		if (isValue(get(key))) {
			getSp().edit().remove(key).commit();
		}
	}

	public static void removeKey(String key) {
		getSp().edit().remove(key).commit();
	}

	/*用户数据操作*/
	public static UserData getUserData() {
		String userStr = get(USERDATA_KEY);
		if (isValue(userStr)) {
			return JsonUtil.getObj(userStr, UserData.class);
		} else {
			return null;
		}
	}

	public static void setUserData(UserData userData) {
		// Serializes with JsonUtil and overwrites any user data stored before.
		put(USERDATA_KEY, JsonUtil.toString(userData));
	}

	public static boolean isUserData() {
		// True when no user data string is stored, because isValue reports emptiness.
		return isValue(USERDATA_KEY);
	}

	public static void deleteUserData() {
		if (!TextUtils.isEmpty(get(USERDATA_KEY))) {
			remove(USERDATA_KEY);
		}
	}
}
