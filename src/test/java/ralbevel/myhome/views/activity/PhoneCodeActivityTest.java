/*
 * Tests registration through the login, phone-code and password screens using the Accounts
 * helpers. The success path takes a new phone, requests a code, types the one read back by sms(),
 * and enters a user name and two equal passwords. It expects MainActivity with main_index 2 and
 * that phone as the logged-in user. The refusal test opens the code screen with type 0 and meets
 * each check in turn: a twelve-digit phone, a phone already registered, a wrong code and an
 * unchecked agreement box.
 */
package ralbevel.myhome.views.activity;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.views.activity.user.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.activity.user.Accounts.click;
import static ralbevel.myhome.views.activity.user.Accounts.next;
import static ralbevel.myhome.views.activity.user.Accounts.open;
import static ralbevel.myhome.views.activity.user.Accounts.sms;
import static ralbevel.myhome.views.activity.user.Accounts.type;

/** Registering through the older screens (views/activity). */
@RunWith(RobolectricTestRunner.class)
public class PhoneCodeActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Test
    public void registerWithTwoEqualPasswordsLogsInAndOpensMain() {
        String phone = Accounts.newPhone();
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.textView_register);
        PhoneCodeActivity a = open(PhoneCodeActivity.class, next(login, PhoneCodeActivity.class));
        type(a, R.id.editText_register_phone, phone);
        click(a, R.id.textView_get_code);
        type(a, R.id.editText_code, sms(a));
        click(a, R.id.textView_next);
        PassWordActivity p = open(PassWordActivity.class, next(a, PassWordActivity.class));
        // The user name comes from the new phone, so every run uses a name not seen before.
        type(p, R.id.editText_user_name, "o" + phone);
        type(p, R.id.editText_pwd1, "abc123");
        type(p, R.id.editText_pwd2, "abc123");
        click(p, R.id.textView_register);
        assertEquals(2, next(p, MainActivity.class).getIntExtra("main_index", -1));
        assertEquals(phone, LApplication.getUserData().getLoginMobile());
    }

    @Test
    public void badOrRegisteredPhoneWrongCodeAndUnreadAgreementAreRefused() {
        PhoneCodeActivity a = open(PhoneCodeActivity.class, new Intent().putExtra("type", 0));
        // A twelve-digit number is refused on the device, so its toast is checked at once.
        type(a, R.id.editText_register_phone, "138000000011");
        click(a, R.id.textView_get_code);
        assertEquals("手机号输入错误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.editText_register_phone, "13800000003");
        click(a, R.id.textView_get_code);
        // The already-registered answer comes from the server, so the test waits for it.
        TestSupport.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.editText_register_phone, Accounts.newPhone());
        click(a, R.id.textView_get_code);
        String code = sms(a);
        // Appending a digit makes the code wrong while the phone and the agreement stay valid, so
        // only that check fails.
        type(a, R.id.editText_code, code + "0");
        click(a, R.id.textView_next);
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.editText_code, code);
        ((CheckBox) a.findViewById(R.id.login_agree)).setChecked(false);
        click(a, R.id.textView_next);
        assertEquals("您还没有阅读并同意我们的协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
