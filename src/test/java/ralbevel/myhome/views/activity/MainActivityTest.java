/*
 * Exercises the main tabbed screen against the test server. Every screen is built through build(),
 * which records its controller so destroy() ends it after each test. start() also stores today's
 * day of month under lastCheckUpdate before building, and the update test uses build() alone. The
 * tests cover tab switching and list loading, what the plus button does for each kind of user, tab
 * choice by a later intent, pressing back twice to exit, and the update download.
 */
package ralbevel.myhome.views.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import android.os.Environment;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.views.activity.user.ApplyCertificationActivity;
import ralbevel.myhome.views.activity.user.LoginActivity;
import ralbevel.myhome.views.activity.user.UploadProductionActivity;
import ralbevel.myhome.views.widgets.NoScorllViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Controllers built in the current test; JUnit makes a new instance per test, so the list
     * starts empty each time.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    /** Destroying the screens ends their carousel threads, which would go on posting into later tests. */
    @After
    public void destroy() {
        for (ActivityController<MainActivity> c : started) {
            c.destroy();
        }
    }

    private MainActivity build() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(c);
        return c.get();
    }

    private MainActivity start() {
        // Today's day of month under lastCheckUpdate stands for a check already done today, so no
        // update dialog comes up during these tests.
        LApplication.putInt("lastCheckUpdate", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        return build();
    }

    /**
     * Counts adapter items over the whole view tree: a RecyclerView's item count and an
     * AdapterView's count, plus those of all descendants, so nested lists add up. A view with no
     * adapter adds nothing.
     */
    private static int items(View view) {
        int n = 0;
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            n += ((RecyclerView) view).getAdapter().getItemCount();
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            n += ((AdapterView<?>) view).getAdapter().getCount();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += items(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }

    private static String started(MainActivity activity) {
        // Returns the class name of the next started activity, or null if there is none; each call
        // takes one intent off the shadow's queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void tabsSwitchAndShowTheServersLists() {
        TestSupport.login("13800000002");
        MainActivity activity = start();
        NoScorllViewPager pager = activity.findViewById(R.id.viewPager_main);
        // Each of the first three tab pages must show more than three list items before any tab is
        // clicked.
        for (int tab = 0; tab < 3; tab++) {
            final View page = activity.fragmentList.get(tab).getView();
            TestSupport.waitFor(() -> items(page) > 3);
        }
        int[] ids = {R.id.layout_main_1, R.id.layout_main_2, R.id.layout_main_3, R.id.layout_main_0};
        // Tabs 1, 2, 3 and then 0 are clicked; for i = 3 that is layout_main_0, and (3 + 1) % 4
        // gives page 0.
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertEquals((i + 1) % 4, pager.getCurrentItem());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_search).getVisibility());
        TextView userTab = activity.findViewById(R.id.textView_main_3);
        // With tab 0 clicked last, the user tab's label colour must differ from tab 0's.
        assertTrue(userTab.getCurrentTextColor() != ((TextView) activity.findViewById(R.id.textView_main_0)).getCurrentTextColor());
    }

    @Test
    public void userTabAndPlusWithoutLoginOpenTheLogin() {
        MainActivity activity = start();
        activity.findViewById(R.id.layout_main_3).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login is started with tag_login 1.
        assertEquals(1, login.getIntExtra("tag_login", -1));
        activity.findViewById(R.id.layout_main_add).performClick();
        // started() is used here because the login intent from the tab was already taken off the
        // queue.
        assertEquals(LoginActivity.class.getName(), started(activity));
    }

    @Test
    public void plusDependsOnTheUsersType() {
        // Three server accounts give three outcomes: the upload screen, a refusal toast with no
        // new screen, and the certification screen.
        TestSupport.login("13800000002");
        MainActivity activity = start();
        activity.findViewById(R.id.layout_main_add).performClick();
        assertEquals(UploadProductionActivity.class.getName(), started(activity));

        TestSupport.login("13800000005");
        activity = start();
        activity.findViewById(R.id.layout_main_add).performClick();
        assertNull(started(activity));
        assertEquals("小孩子的比赛大人不能参加喔！还是认真的点赞、评论吧", ShadowToast.getTextOfLatestToast());

        TestSupport.login("13800000001");
        activity = start();
        activity.findViewById(R.id.layout_main_add).performClick();
        assertEquals(ApplyCertificationActivity.class.getName(), started(activity));
    }

    @Test
    public void laterIntentSelectsTheTabAndBackTwiceLeaves() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        // newIntent after setup delivers main_index 2 to the running screen, which must switch the
        // pager.
        controller.newIntent(new Intent().putExtra("main_index", 2));
        MainActivity activity = controller.get();
        assertEquals(2, ((NoScorllViewPager) activity.findViewById(R.id.viewPager_main)).getCurrentItem());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back shows a toast and keeps the screen; the second, sent right after,
        // finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次,退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    private static View updateButton() {
        // Returns the right-hand button of the first showing dialog that has one, or null while
        // none shows.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.message_dialog_right) != null) {
                return dialog.findViewById(R.id.message_dialog_right);
            }
        }
        return null;
    }

    @Test
    public void dailyUpdateCheckAsksAndDownloads() {
        // Built without start(), so lastCheckUpdate is not preset and the update dialog appears;
        // the check must then store today.
        MainActivity activity = build();
        TestSupport.waitFor(() -> updateButton() != null);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), LApplication.getInt("lastCheckUpdate", 0));
        updateButton().performClick();
        TestSupport.waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // the downloaded file is not signed like the app: it is deleted, not installed
        assertFalse(new File(Environment.getExternalStorageDirectory() + "/Download/myhome.apk").exists());
        // No installer or other activity is started.
        assertNull(started(activity));
    }
}
