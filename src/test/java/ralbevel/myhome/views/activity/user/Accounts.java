package ralbevel.myhome.views.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import net.tsz.afinal.http.AjaxParams;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Random;

import ralbevel.myhome.TestSupport;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.utils.MD5Utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the account tests share: a user's typing and clicks, fresh phones, a registered fresh user. */
public final class Accounts {
    private static final Random RANDOM = new Random();

    private Accounts() {
    }

    public static String newPhone() {
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The next screen the activity starts (waiting for the server's answer), checked against the expected class. */
    public static Intent next(Activity a, Class<?> expected) {
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The code the SMS brings: the one the server answered to the screen's request. */
    public static String sms(Activity a) {
        TestSupport.waitFor(() -> !TextUtils.isEmpty(ReflectionHelpers.<String>getField(a, "smsCode")));
        return ReflectionHelpers.getField(a, "smsCode");
    }

    public static Result login(String phone, String password) {
        AjaxParams params = new AjaxParams();
        params.put("mobile", phone);
        params.put("password", MD5Utils.getMD5Str(password));
        return TestSupport.post(5, UrlConst.USER_LOGIN, params);
    }

    /** Registers a fresh user through the server (password 123456) and returns the phone. */
    public static String registered() {
        String phone = newPhone();
        AjaxParams params = new AjaxParams();
        params.put("mobile", phone);
        params.put("type", "0");
        params.put("code", TestSupport.post(3, UrlConst.GET_MOBILE_CODE, params).getData());
        params.put("name", "u" + phone);
        params.put("password", MD5Utils.getMD5Str("123456"));
        TestSupport.post(2, UrlConst.USER_REGISTER, params);
        return phone;
    }
}
