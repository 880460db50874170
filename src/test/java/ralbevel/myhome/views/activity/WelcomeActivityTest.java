/*
 * Robolectric tests of the welcome screen. On a first run it shows a three-page guide with one dot
 * per page and a button on the last page; that button sets the IS_FIRST_OPEN flag to "false" and
 * opens the splash. Once the flag is "false", the screen goes straight to the splash and finishes.
 */
package ralbevel.myhome.views.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ralbevel.myhome.R;
import ralbevel.myhome.base.LApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstRunShowsTheGuideAndItsLastPageOpensTheSplash() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager_welcome);
        LinearLayout dots = activity.findViewById(R.id.layout_welcome_container);
        View button = activity.findViewById(R.id.button_item_lastpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The current page's dot differs in enabled state from the others; page 0 is current here.
        assertTrue(dots.getChildAt(0).isEnabled() != dots.getChildAt(1).isEnabled());

        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(dots.getChildAt(2).isEnabled() != dots.getChildAt(0).isEnabled());
        // The button saves IS_FIRST_OPEN as "false", the value that makes a later run skip the
        // guide.
        button.performClick();

        assertEquals("false", LApplication.get("IS_FIRST_OPEN"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterRunGoesStraightToTheSplash() {
        // Set before the activity starts, so onCreate already sees a later run.
        LApplication.put("IS_FIRST_OPEN", "false");
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
