/*
 * Robolectric tests of the splash screen against the test server. The screen loads an advert whose
 * tap opens a web page, logs a remembered user in again and stores a location, and moves to the
 * main screen after a delay. Every value the tests set or check goes through LApplication's stored
 * values.
 */
package ralbevel.myhome.views.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.base.LApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Test
    public void advertIsShownAndItsTapOpensThePageThenMain() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View advert = activity.findViewById(R.id.imageView_splash);
        // The advert gets its click listener only once it has loaded, so the tap has to wait for
        // it.
        TestSupport.waitFor(advert::hasOnClickListeners);
        advert.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), next.getComponent().getClassName());
        // With the mark "Splash", backing out of the web page starts the main screen, as checked
        // below.
        assertEquals("Splash", next.getStringExtra("mark"));
        assertFalse(next.getStringExtra("url_h5").isEmpty());
        assertFalse(next.getStringExtra("title_h5").isEmpty());

        H5Activity page = Robolectric.buildActivity(H5Activity.class, next).setup().get();
        page.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rememberedUserIsLoggedInAgainAndLocationStoredBeforeMain() {
        // Stored values for a user who didn't log out, so the splash logs in again with this phone
        // number and password.
        LApplication.put("LOGIN_OUT", "false");
        LApplication.put("USER_NAME", "13800000005");
        LApplication.put("PSD", "123456");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(() -> LApplication.getUserData() != null);
        assertEquals("4", LApplication.getUserData().getType());
        assertEquals("广东省", LApplication.get("LOCAL_PROVINCE"));
        assertEquals("深圳市", LApplication.get("LOCAL_CITY"));
        assertEquals("南山区", LApplication.get("LOCAL_DISTRICT"));

        TestSupport.waitFor(() -> activity.findViewById(R.id.imageView_splash).hasOnClickListeners());
        // Advances the main looper's clock by 2000 ms, so the delayed move to the main screen runs
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongStoredPasswordDeletesTheUser() {
        // Logs a user in first, then stores a wrong password for the same number; the splash's
        // login fails with a 登录过期 toast and the stored user is cleared.
        TestSupport.login("13800000001");
        LApplication.put("USER_NAME", "13800000001");
        LApplication.put("PSD", "wrong");
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.waitFor(() -> "登录过期".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LApplication.getUserData());
    }
}
