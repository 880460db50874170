/*
 * Covers the registration path of the phone-code screen against the shared test server. In the
 * first test, a fresh phone goes from the login screen's register button through the code and
 * password screens and ends logged in on the user tab. The second test feeds the code screen its
 * refusals in order: bad phone, empty phone, registered phone, wrong code and unticked agreement.
 * Toasts that arrive later are polled with waitFor; the others are read straight after the click.
 */
package ralbevel.myhome.views.activity.user;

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
import ralbevel.myhome.views.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.activity.user.Accounts.click;
import static ralbevel.myhome.views.activity.user.Accounts.next;
import static ralbevel.myhome.views.activity.user.Accounts.open;
import static ralbevel.myhome.views.activity.user.Accounts.sms;
import static ralbevel.myhome.views.activity.user.Accounts.type;

@RunWith(RobolectricTestRunner.class)
public class PhoneCodeActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Test
    public void registerWithPhoneCodeNameAndPasswordLogsInOnTheUserTab() {
        // A phone no account uses yet, so registration can go through.
        String phone = Accounts.newPhone();
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("tag_login", 1));
        click(login, R.id.textView_register);
        PhoneCodeActivity a = open(PhoneCodeActivity.class, next(login, PhoneCodeActivity.class));
        type(a, R.id.editText_register_phone, phone);
        click(a, R.id.textView_get_code);
        // sms supplies the code that was sent for this screen's phone, so the right code is typed
        // without being known in advance.
        type(a, R.id.editText_code, sms(a));
        click(a, R.id.textView_next);
        // The password screen must receive the verified phone, which is checked before that screen
        // is opened.
        Intent set = next(a, PassWordActivity.class);
        assertEquals(phone, set.getStringExtra("phone"));
        PassWordActivity p = open(PassWordActivity.class, set);
        // The r prefix gives a name that starts with a letter and is unique for each phone.
        type(p, R.id.editText_user_name, "r" + phone);
        type(p, R.id.editText_pwd1, "abc123");
        click(p, R.id.textView_register);
        // main_index 3 is the tab the main screen is asked to show; the default of -1 makes a
        // missing extra fail.
        assertEquals(3, next(p, MainActivity.class).getIntExtra("main_index", -1));
        // Registering also logs the app in, with the new phone as the cached user's login mobile.
        assertEquals(phone, LApplication.getUserData().getLoginMobile());
        // The new name logs in through the server as well.
        assertEquals("1000", Accounts.login("r" + phone, "abc123").getReturnCode());
    }

    @Test
    public void badOrRegisteredPhoneWrongCodeAndUnreadAgreementAreRefused() {
        PhoneCodeActivity a = open(PhoneCodeActivity.class, new Intent().putExtra("tag_login", 1).putExtra("type", 0));
        // Seven digits are refused at once.
        type(a, R.id.editText_register_phone, "1380000");
        click(a, R.id.textView_get_code);
        assertEquals("手机号输入错误", ShadowToast.getTextOfLatestToast());
        // An empty field gives a different toast, which arrives later, so the test polls for it.
        type(a, R.id.editText_register_phone, "");
        click(a, R.id.textView_get_code);
        TestSupport.waitFor(() -> "手机号不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // 13800000001 already has an account, so the registration flow refuses to send it a code.
        type(a, R.id.editText_register_phone, "13800000001");
        click(a, R.id.textView_get_code);
        TestSupport.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.editText_register_phone, Accounts.newPhone());
        click(a, R.id.textView_get_code);
        // A code is sent to a fresh phone. The wrong code typed next is whichever of 111111 and
        // 222222 differs from it, so it can never match by chance.
        String code = sms(a);
        type(a, R.id.editText_code, code.equals("111111") ? "222222" : "111111");
        click(a, R.id.textView_next);
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        // With the right code back in place, only the agreement box, unticked next, blocks the
        // step.
        type(a, R.id.editText_code, code);
        ((CheckBox) a.findViewById(R.id.login_agree)).setChecked(false);
        click(a, R.id.textView_next);
        assertEquals("您还没有阅读并同意我们的协议", ShadowToast.getTextOfLatestToast());
        // None of the refusals started another screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
