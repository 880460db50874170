/*
 * Drives the login screen through the Accounts helpers against the test server. The first test
 * logs in from tag_login 1 with remember-password ticked. It expects MainActivity at main_index 3,
 * the user cached in LApplication, LOGIN_OUT set to "false" and both fields prefilled when the
 * screen opens again. The second checks the empty-field and wrong-password toasts, and that a
 * login with remember unticked clears the stored USER_NAME and PSD.
 */
package ralbevel.myhome.views.activity.user;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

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
import static ralbevel.myhome.views.activity.user.Accounts.click;
import static ralbevel.myhome.views.activity.user.Accounts.next;
import static ralbevel.myhome.views.activity.user.Accounts.open;
import static ralbevel.myhome.views.activity.user.Accounts.type;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Test
    public void loginRememberingThePasswordOpensTheUserTab() {
        LoginActivity a = open(LoginActivity.class, new Intent().putExtra("tag_login", 1));
        type(a, R.id.editText_phone, "13800000001");
        type(a, R.id.editText_pswd, "123456");
        ((CheckBox) a.findViewById(R.id.login_remember_psd)).setChecked(true);
        click(a, R.id.textView_login);
        // next waits for the server's answer before reading the started intent; the default of -1
        // makes a missing extra fail the check.
        assertEquals(3, next(a, MainActivity.class).getIntExtra("main_index", -1));
        assertEquals("13800000001", LApplication.getUserData().getLoginMobile());
        assertEquals("false", LApplication.get("LOGIN_OUT"));
        LoginActivity again = open(LoginActivity.class, new Intent().putExtra("tag_login", 1));
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.editText_phone)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.editText_pswd)).getText().toString());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefusedAndLoginWithoutRememberForgetsThePassword() {
        // Stored credentials are seeded here so that the test can see them cleared later.
        LApplication.put("USER_NAME", "13800000002");
        LApplication.put("PSD", "123456");
        LoginActivity a = open(LoginActivity.class, new Intent());
        type(a, R.id.editText_phone, "");
        click(a, R.id.textView_login);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.editText_phone, "13800000002");
        type(a, R.id.editText_pswd, "");
        click(a, R.id.textView_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.editText_pswd, "654321");
        click(a, R.id.textView_login);
        TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No user may be cached after the wrong password.
        assertNull(LApplication.getUserData());
        type(a, R.id.editText_pswd, "123456");
        ((CheckBox) a.findViewById(R.id.login_remember_psd)).setChecked(false);
        click(a, R.id.textView_login);
        // Here a successful login is detected by the screen finishing, not by a started activity.
        TestSupport.waitFor(a::isFinishing);
        assertEquals("13800000002", LApplication.getUserData().getLoginMobile());
        // With remember unticked, both stored values must be blank, including the ones seeded at
        // the start.
        assertEquals("", LApplication.get("USER_NAME"));
        assertEquals("", LApplication.get("PSD"));
    }
}
