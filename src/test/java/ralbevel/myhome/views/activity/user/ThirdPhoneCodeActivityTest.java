/*
 * Each platform test chooses a fresh platform account through the myhome.signin.account system
 * property and binds a phone on the code screen, which leads to the user tab. It then drops the
 * cached user and signs in again, which must skip binding. A new phone also passes through the
 * password screen to create the account, while a registered phone goes straight to the main
 * screen. The last test feeds the bind and password screens their refusals, using a made-up token.
 */
package ralbevel.myhome.views.activity.user;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.After;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.activity.user.Accounts.click;
import static ralbevel.myhome.views.activity.user.Accounts.next;
import static ralbevel.myhome.views.activity.user.Accounts.open;
import static ralbevel.myhome.views.activity.user.Accounts.sms;
import static ralbevel.myhome.views.activity.user.Accounts.type;

/** Third-party sign-in from the login screen (QQ, Weibo, WeChat), binding a phone, then signing in again. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPhoneCodeActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @After
    public void signOut() {
        // Cleared after each test so the next one does not sign in as the same platform account.
        System.clearProperty("myhome.signin.account");
    }

    /** Signs in with a new account of the platform, binds the phone, and checks that the account is then known. */
    private void signInBindAndAgain(int button, int type, String phone, boolean newPhone) {
        // A unique account on every call, so the platform sign-in always looks new and leads to
        // binding.
        System.setProperty("myhome.signin.account", "a" + System.nanoTime());
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("tag_login", 1));
        click(login, button);
        Intent bind = next(login, ThirdPhoneCodeActivity.class);
        // The type extra identifies the platform: 3, 4 and 5 for the QQ, Weibo and WeChat buttons
        // in the tests below.
        assertEquals(type, bind.getIntExtra("type", 0));
        // The platform token must be passed on to the bind screen.
        assertNotNull(bind.getStringExtra("token"));
        ThirdPhoneCodeActivity c = open(ThirdPhoneCodeActivity.class, bind);
        type(c, R.id.editText_register_phone, phone);
        click(c, R.id.textView_get_code);
        type(c, R.id.editText_code, sms(c));
        if (!newPhone) {
            // The phone bound is the one the code was sent to, not one typed after it.
            type(c, R.id.editText_register_phone, Accounts.newPhone());
        }
        click(c, R.id.textView_next);
        Intent main;
        // A new phone still needs a name and a password; a registered phone is bound and logged in
        // directly.
        if (newPhone) {
            ThirdPassWordActivity p = open(ThirdPassWordActivity.class, next(c, ThirdPassWordActivity.class));
            // The t prefix keeps the name unique and starting with a letter.
            type(p, R.id.editText_user_name, "t" + phone);
            type(p, R.id.editText_pwd1, "abc123");
            click(p, R.id.textView_register);
            main = next(p, MainActivity.class);
        } else {
            main = next(c, MainActivity.class);
        }
        assertEquals(3, main.getIntExtra("main_index", -1));
        assertEquals(phone, LApplication.getUserData().getLoginMobile());
        // Dropping the cached user forces the second sign-in to go through the platform again.
        LApplication.deleteUserData();
        LoginActivity again = open(LoginActivity.class, new Intent().putExtra("tag_login", 1));
        click(again, button);
        // The same platform account now reaches the user tab with no bind screen, under the phone
        // bound before.
        assertEquals(3, next(again, MainActivity.class).getIntExtra("main_index", -1));
        assertEquals(phone, LApplication.getUserData().getLoginMobile());
    }

    @Test
    public void qqSignInOfANewAccountRegistersANewPhoneWithAPassword() {
        signInBindAndAgain(R.id.button_qq_login, 3, Accounts.newPhone(), true);
        // The password set while binding also works for an ordinary phone login.
        assertEquals("1000", Accounts.login(LApplication.getUserData().getLoginMobile(), "abc123").getReturnCode());
    }

    @Test
    public void weiboSignInOfANewAccountBindsARegisteredPhone() {
        signInBindAndAgain(R.id.button_sina_login, 4, Accounts.registered(), false);
    }

    @Test
    public void weChatSignInOfANewAccountBindsARegisteredPhone() {
        signInBindAndAgain(R.id.button_wx_login, 5, Accounts.registered(), false);
    }

    @Test
    public void bindingRefusesABadPhoneAWrongCodeAnUnreadAgreementAndATakenName() {
        ThirdPhoneCodeActivity c = open(ThirdPhoneCodeActivity.class, new Intent().putExtra("type", 3).putExtra("token", "t1"));
        // Eleven digits, but starting with 2, so the format check fails.
        type(c, R.id.editText_register_phone, "23800000001");
        click(c, R.id.textView_get_code);
        assertEquals("手机号输入错误", ShadowToast.getTextOfLatestToast());
        String phone = Accounts.newPhone();
        type(c, R.id.editText_register_phone, phone);
        click(c, R.id.textView_get_code);
        String code = sms(c);
        // Appending a digit makes the code wrong, whatever the code is.
        type(c, R.id.editText_code, code + "0");
        click(c, R.id.textView_next);
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        type(c, R.id.editText_code, code);
        ((CheckBox) c.findViewById(R.id.login_agree)).setChecked(false);
        click(c, R.id.textView_next);
        assertEquals("您还没有阅读并同意我们的协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(c).getNextStartedActivity());
        // Opened directly with the bind extras, using the same token t1 as above.
        ThirdPassWordActivity p = open(ThirdPassWordActivity.class, new Intent().putExtra("phone", phone)
                .putExtra("code", code).putExtra("type", 3).putExtra("token", "t1"));
        // With both fields empty, the name is checked first.
        click(p, R.id.textView_register);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        // A leading digit breaks the name rule.
        type(p, R.id.editText_user_name, "1abcd");
        type(p, R.id.editText_pwd1, "abc123");
        click(p, R.id.textView_register);
        assertEquals("用户名只能由汉字、字母、数字、下划线组成并且不能以数字开头", ShadowToast.getTextOfLatestToast());
        // zhangsan is already taken; that answer arrives later, so the test polls for it.
        type(p, R.id.editText_user_name, "zhangsan");
        click(p, R.id.textView_register);
        TestSupport.waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
