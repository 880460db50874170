/*
 * Drives the password screen through Robolectric against a test server that is started once for
 * the class. One test follows a forgotten password from the login screen through the phone-code
 * screen to a new password, then checks both the new and the old password directly against the
 * server. The other test opens the password screen in registration mode and brings out each
 * refusal in turn. Each screen is opened from the Intent its predecessor actually started, so
 * every step depends on the click before it.
 */
package ralbevel.myhome.views.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static ralbevel.myhome.views.activity.user.Accounts.click;
import static ralbevel.myhome.views.activity.user.Accounts.next;
import static ralbevel.myhome.views.activity.user.Accounts.open;
import static ralbevel.myhome.views.activity.user.Accounts.sms;
import static ralbevel.myhome.views.activity.user.Accounts.type;

@RunWith(RobolectricTestRunner.class)
public class PassWordActivityTest {
    /**
     * Runs once before either test, so both tests share one server and the accounts it already
     * holds.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Test
    public void forgottenPasswordIsResetByCodeAndOnlyTheNewOneLogsIn() {
        // A phone that already has an account, so the code screen accepts it for a reset and the
        // server logins at the end have an account to check.
        String phone = Accounts.registered();
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("tag_login", 1));
        click(login, R.id.tv_find_pwd);
        PhoneCodeActivity a = open(PhoneCodeActivity.class, next(login, PhoneCodeActivity.class));
        // On the reset path the agreement row is hidden; on registration it is visible and must be
        // ticked.
        assertEquals(View.GONE, a.findViewById(R.id.lv_myhome_agreement).getVisibility());
        type(a, R.id.editText_register_phone, phone);
        click(a, R.id.textView_get_code);
        type(a, R.id.editText_code, sms(a));
        click(a, R.id.textView_next);
        PassWordActivity p = open(PassWordActivity.class, next(a, PassWordActivity.class));
        // An empty password is refused with a toast, and the screen stays open for the retry
        // below.
        type(p, R.id.editText_pwd1, "");
        click(p, R.id.textView_register);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(p, R.id.editText_pwd1, "new456");
        click(p, R.id.textView_register);
        // A successful change goes back to the login screen, and the toast is read only after that
        // start is confirmed.
        next(p, LoginActivity.class);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // The latest dialog shown during the change must be closed by the time the success toast
        // appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Return code 1000 is expected for the new password, while 123456 now gets the
        // wrong-password message.
        assertEquals("1000", Accounts.login(phone, "new456").getReturnCode());
        assertEquals("密码错误", Accounts.login(phone, "123456").getMsg());
    }

    @Test
    public void registerRefusesBadNamesEmptyPasswordAndAPhoneAlreadyRegistered() {
        // Opened directly with the phone, code and type extras that the code screen would pass.
        // 13800000001 is a phone the server already knows, which the last step relies on.
        PassWordActivity p = open(PassWordActivity.class, new Intent().putExtra("tag_login", 1)
                .putExtra("phone", "13800000001").putExtra("code", "123456").putExtra("type", 0));
        // Name errors appear in this inline hint rather than as toasts, so they are read from its
        // text.
        TextView hint = (TextView) p.findViewById(R.id.tv_errohinit);
        // Three characters, one short of the four-character minimum.
        type(p, R.id.editText_user_name, "abc");
        click(p, R.id.textView_register);
        assertEquals("用户名长度不得少于4个字符", hint.getText().toString());
        // Five characters with a leading digit, so the length check passes and the character rule
        // fails.
        type(p, R.id.editText_user_name, "1abcd");
        click(p, R.id.textView_register);
        assertEquals("用户名只能由汉字、字母、数字、下划线组成并且不能以数字开头", hint.getText().toString());
        // A valid name moves the check on to the empty password, which is reported as a toast
        // instead of in the hint.
        type(p, R.id.editText_user_name, "newname");
        click(p, R.id.textView_register);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(p, R.id.editText_pwd1, "abc123");
        click(p, R.id.textView_register);
        // This refusal arrives later than the local checks above, so the test polls for the toast
        // instead of reading it at once.
        TestSupport.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
