/*
 * Tests ActivationPhoneCodeActivity against the test server through the Accounts helpers. One test
 * logs in with an account the login screen sends to activation, requests an SMS code, and checks
 * that a wrong code is refused while the right one leads to MainActivity. The other test checks
 * that leaving with back logs the user out.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.views.activity.MainActivity;
import ralbevel.myhome.views.activity.user.Accounts;
import ralbevel.myhome.views.activity.user.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static ralbevel.myhome.views.activity.user.Accounts.click;
import static ralbevel.myhome.views.activity.user.Accounts.next;
import static ralbevel.myhome.views.activity.user.Accounts.open;
import static ralbevel.myhome.views.activity.user.Accounts.sms;
import static ralbevel.myhome.views.activity.user.Accounts.type;

@RunWith(RobolectricTestRunner.class)
public class ActivationPhoneCodeActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Test
    public void loginOfAnAccountNeedingActivationActivatesItByCode() {
        // The login screen is opened with tag_login 1; after logging in, it hands the phone number
        // on to the activation screen.
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("tag_login", 1));
        type(login, R.id.editText_phone, "13800000009");
        type(login, R.id.editText_pswd, "123456");
        click(login, R.id.textView_login);
        Intent intent = next(login, ActivationPhoneCodeActivity.class);
        assertEquals("13800000009", intent.getStringExtra("phone"));
        ActivationPhoneCodeActivity a = open(ActivationPhoneCodeActivity.class, intent);
        click(a, R.id.textView_get_code);
        String code = sms(a);
        // Once a code has been requested, the get-code button stops taking clicks.
        assertFalse(a.findViewById(R.id.textView_get_code).isClickable());
        // Appending a digit gives a code that cannot match the one sms read.
        type(a, R.id.editText_code, code + "0");
        click(a, R.id.textView_next);
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.editText_code, code);
        click(a, R.id.textView_next);
        // The correct code opens MainActivity with main_index 3 and shows the success toast.
        assertEquals(3, next(a, MainActivity.class).getIntExtra("main_index", -1));
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        // Logging in again through Accounts.login reads the account as the server now stores it.
        UserData user = JsonUtil.getObj(Accounts.login("13800000009", "123456").getData(), UserData.class);
        assertEquals("false", user.getIsActivate());
    }

    @Test
    public void backLogsOut() {
        TestSupport.login("13800000002");
        ActivationPhoneCodeActivity a = open(ActivationPhoneCodeActivity.class, new Intent().putExtra("phone", "13800000002"));
        click(a, R.id.imageView_back);
        // Back clears the cached user held by LApplication.
        assertNull(LApplication.getUserData());
    }
}
