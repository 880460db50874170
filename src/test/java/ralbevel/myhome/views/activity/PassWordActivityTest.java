/*
 * Covers the password screen used both to reset a forgotten password and to register. The reset
 * test goes from the login screen's find-password link to the phone-code screen, where
 * Accounts.sms reads back the code that was sent, and then to the password screen. After saving,
 * the login screen must reopen with a success toast and no dialog showing, and the server must
 * accept only the new password. The register test opens the screen directly with phone, code and
 * type 0 extras and walks through its field checks in order.
 */
package ralbevel.myhome.views.activity;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.views.activity.user.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static ralbevel.myhome.views.activity.user.Accounts.click;
import static ralbevel.myhome.views.activity.user.Accounts.next;
import static ralbevel.myhome.views.activity.user.Accounts.open;
import static ralbevel.myhome.views.activity.user.Accounts.sms;
import static ralbevel.myhome.views.activity.user.Accounts.type;

/** Resetting a forgotten password through the older screens (views/activity). */
@RunWith(RobolectricTestRunner.class)
public class PassWordActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Test
    public void forgottenPasswordIsResetByCodeAndOnlyTheNewOneLogsIn() {
        // An account already on the server, so that afterwards a login with 123456 can be checked
        // as refused.
        String phone = Accounts.registered();
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.tv_find_pwd);
        PhoneCodeActivity a = open(PhoneCodeActivity.class, next(login, PhoneCodeActivity.class));
        type(a, R.id.editText_register_phone, phone);
        click(a, R.id.textView_get_code);
        type(a, R.id.editText_code, sms(a));
        click(a, R.id.textView_next);
        PassWordActivity p = open(PassWordActivity.class, next(a, PassWordActivity.class));
        type(p, R.id.editText_pwd1, "new456");
        type(p, R.id.editText_pwd2, "new456");
        click(p, R.id.textView_register);
        // The login screen must be started again once the password is saved.
        next(p, LoginActivity.class);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Both logins go straight through Accounts.login rather than the screen.
        assertEquals("1000", Accounts.login(phone, "new456").getReturnCode());
        assertEquals("密码错误", Accounts.login(phone, "123456").getMsg());
    }

    @Test
    public void registerRefusesAnEmptyNameAndEmptyOrDifferentPasswords() {
        PassWordActivity p = open(PassWordActivity.class, new Intent().putExtra("phone", Accounts.newPhone())
                .putExtra("code", "123456").putExtra("type", 0));
        // Checks run name first, then passwords, then equality. With only pwd1 typed, the empty
        // second password is reported, and "abc12" against "abc123" gives the mismatch toast.
        click(p, R.id.textView_register);
        assertEquals("用户名为空", ShadowToast.getTextOfLatestToast());
        type(p, R.id.editText_user_name, "newname");
        type(p, R.id.editText_pwd1, "abc123");
        click(p, R.id.textView_register);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(p, R.id.editText_pwd2, "abc12");
        click(p, R.id.textView_register);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
    }
}
