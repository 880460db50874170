/*
 * Tests the login screen through the Accounts helpers against the test server. A correct login
 * with remember-password checked opens MainActivity with main_index 2. It stores the user, "false"
 * under LOGIN_OUT, and the phone and password under USER_NAME and PSD. Empty fields are refused
 * one at a time with a toast, and a wrong password leaves no user data.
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static ralbevel.myhome.views.activity.user.Accounts.click;
import static ralbevel.myhome.views.activity.user.Accounts.next;
import static ralbevel.myhome.views.activity.user.Accounts.open;
import static ralbevel.myhome.views.activity.user.Accounts.type;

/** The older login screen (views/activity), started on its own. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Test
    public void loginRememberingThePasswordOpensMain() {
        LoginActivity a = open(LoginActivity.class, new Intent());
        type(a, R.id.editText_phone, "13800000003");
        type(a, R.id.editText_pswd, "123456");
        ((CheckBox) a.findViewById(R.id.login_remember_psd)).setChecked(true);
        click(a, R.id.textView_login);
        // next() yields the intent started by the login, and main_index 2 is the tab it must ask
        // for.
        assertEquals(2, next(a, MainActivity.class).getIntExtra("main_index", -1));
        assertEquals("13800000003", LApplication.getUserData().getLoginMobile());
        assertEquals("false", LApplication.get("LOGIN_OUT"));
        assertEquals("13800000003", LApplication.get("USER_NAME"));
        assertEquals("123456", LApplication.get("PSD"));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        LoginActivity a = open(LoginActivity.class, new Intent());
        // Clicked before anything is typed: only the phone toast shows, and the password check is
        // reached once a phone is typed.
        click(a, R.id.textView_login);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.editText_phone, "13800000003");
        click(a, R.id.textView_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.editText_pswd, "654321");
        click(a, R.id.textView_login);
        // Only the wrong-password answer needs waitFor because it comes back from the server; the
        // empty-field toasts are checked at once.
        TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LApplication.getUserData());
    }
}
