/*
 * Runs the settings screen against the shared test server. The tests cover the update check with
 * both outcomes, cache clearing, the about and agreement web pages, and logout. The two update
 * tests differ only in the installed versionCode, which decides whether the server offers a newer
 * version. Each test opens its own screen with an empty Intent; only the logout test logs a user
 * in first.
 */
package ralbevel.myhome.views.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.views.activity.H5Activity;
import ralbevel.myhome.views.activity.MainActivity;
import ralbevel.myhome.views.widgets.dialog.MessageDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.activity.user.Accounts.click;
import static ralbevel.myhome.views.activity.user.Accounts.next;
import static ralbevel.myhome.views.activity.user.Accounts.open;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Scans every dialog shown so far for a MessageDialog that is still showing and returns null
     * until one appears, so waitFor can poll it. The latest dialog alone could be a different one.
     */
    private static Dialog messageDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MessageDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() {
        SettingActivity a = open(SettingActivity.class, new Intent());
        click(a, R.id.layout_update);
        TestSupport.waitFor(() -> messageDialog() != null);
        Dialog d = messageDialog();
        // The message lists the installed and the newest version names, each followed by a
        // newline.
        assertEquals("当前版本：1.0\n最新版本：1.1\n", ((TextView) d.findViewById(R.id.message_dialog_message)).getText().toString());
        d.findViewById(R.id.message_dialog_right).performClick();
        // The right button closes the dialog; the download that follows fails its package check,
        // and the test waits for that toast.
        assertFalse(d.isShowing());
        TestSupport.waitFor(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void latestVersionIsTold() throws Exception {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("ralbevel.myhome");
        // Raising the installed versionCode to 2 means the server's version is no longer newer, so
        // a plain notice with btn_ok appears instead of the offer.
        info.versionCode = 2;
        SettingActivity a = open(SettingActivity.class, new Intent());
        click(a, R.id.layout_update);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_ok).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void clearCacheShowsZero() {
        SettingActivity a = open(SettingActivity.class, new Intent());
        click(a, R.id.layout_clear);
        // Idling the main looper for 1100 ms runs the delayed clearing without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("缓存清空成功", ShadowToast.getTextOfLatestToast());
        // The size label reads 0M once the cache is empty.
        assertEquals("0M", ((TextView) a.findViewById(R.id.textView_cache_size)).getText().toString());
    }

    @Test
    public void aboutAndAgreementPagesOpenFromTheServer() throws Exception {
        SettingActivity a = open(SettingActivity.class, new Intent());
        click(a, R.id.layout_about);
        Intent about = next(a, H5Activity.class);
        // Both pages open in H5Activity, which receives the url and title as extras.
        assertEquals(UrlConst.ABOUT_US, about.getStringExtra("url_h5"));
        assertEquals("关于我们", about.getStringExtra("title_h5"));
        click(a, R.id.layout_service_agreement);
        Intent agreement = next(a, H5Activity.class);
        assertEquals(UrlConst.USER_AGREEMENT, agreement.getStringExtra("url_h5"));
        assertEquals("服务协议", agreement.getStringExtra("title_h5"));
        // Each page is fetched for real and must contain a title tag; the \A delimiter makes
        // Scanner return the whole stream as one token.
        for (String url : new String[]{UrlConst.ABOUT_US, UrlConst.USER_AGREEMENT}) {
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<title>"));
            }
        }
    }

    @Test
    public void logoutClearsTheUserAndOpensTheHomeTab() {
        TestSupport.login("13800000001");
        // A role flag is set before logout so that its clearing can be checked.
        LApplication.put("change_role", "is_lucky");
        SettingActivity a = open(SettingActivity.class, new Intent());
        click(a, R.id.textView_login_out);
        // Logout opens the main screen on index 0, the first tab.
        assertEquals(0, next(a, MainActivity.class).getIntExtra("main_index", -1));
        assertNull(LApplication.getUserData());
        // Logout also records LOGIN_OUT as the string true and sets change_role to an empty
        // string.
        assertEquals("true", LApplication.get("LOGIN_OUT"));
        assertEquals("", LApplication.get("change_role"));
    }
}
