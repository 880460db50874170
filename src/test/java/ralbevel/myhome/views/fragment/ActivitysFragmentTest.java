/*
 * Drives the events tab of MainActivity, whose pager holds a zone page and a charity page, each a
 * RecyclerView loaded from the server. The first test covers paging, the end-of-list toast, pull
 * to refresh and opening an event in H5Activity. The second checks that a page whose view is
 * rebuilt starts over from its first page, and that after an activity recreate each page still
 * loads its own type. Every list change is awaited with TestSupport.waitFor before it is asserted.
 */
package ralbevel.myhome.views.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.views.activity.H5Activity;
import ralbevel.myhome.views.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.Gestures.dragToEnd;
import static ralbevel.myhome.views.Gestures.texts;

@RunWith(RobolectricTestRunner.class)
public class ActivitysFragmentTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Test
    public void eventsTabPagesActivitiesByTypeAndOpensThem() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // layout_main_2 opens the events tab, found at index 2 of the main fragment list; its page
        // 0 holds zone events and page 1 charity events.
        main.findViewById(R.id.layout_main_2).performClick();
        ActivitysFragment tab = (ActivitysFragment) main.fragmentList.get(2);
        RecyclerView zone = tab.fragmentList.get(0).getView().findViewById(R.id.mRecyclerView);
        RecyclerView charity = tab.fragmentList.get(1).getView().findViewById(R.id.mRecyclerView);
        // The zone page starts with ten titles and the charity page with two.
        TestSupport.waitFor(() -> texts(zone, R.id.tv_title).size() == 10 && texts(charity, R.id.tv_title).size() == 2);
        assertEquals("广州赛区颁奖典礼", texts(zone, R.id.tv_title).get(0));
        assertEquals(Arrays.asList("爱心画笔捐赠", "山区儿童美术课堂"), texts(charity, R.id.tv_title));

        // Dragging to the end loads the next page, taking the zone list from ten to twelve; a
        // second drag finds nothing more, so the toast shows and the count stays at twelve.
        dragToEnd(zone, zone);
        TestSupport.waitFor(() -> texts(zone, R.id.tv_title).size() == 12);
        assertEquals("杭州赛区启动仪式", texts(zone, R.id.tv_title).get(11));
        dragToEnd(zone, zone);
        TestSupport.waitFor(() -> "没有更多活动".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, texts(zone, R.id.tv_title).size());
        // Pull to refresh goes back to the first page of ten.
        HomePageFragmentTest.pullToRefresh(zone);
        TestSupport.waitFor(() -> texts(zone, R.id.tv_title).size() == 10);

        // The second radio button moves the pager to item 1; row 1 of the charity list must open
        // H5Activity with the charity title and that event's page.
        tab.radio_button_2.performClick();
        assertEquals(1, tab.viewPager_activitys.getCurrentItem());
        TestSupport.waitFor(() -> charity.getLayoutManager().findViewByPosition(1) != null);
        charity.getLayoutManager().findViewByPosition(1).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("公益活动", page.getStringExtra("title_h5"));
        assertTrue(page.getStringExtra("url_h5").endsWith("activity.do?id=2005"));
        // Destroying the controller ends the activity's lifecycle before the test returns.
        controller.destroy();
    }

    /** The list of a restored events page, once the pager has shown it again. */
    private static RecyclerView restoredPage(MainActivity main, int page) {
        ActivitysFragment tab = null;
        // Keeps the last ActivitysFragment the manager holds; if there is none, tab stays null and
        // the next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof ActivitysFragment ? (ActivitysFragment) f : tab;
        }
        FragmentManager pages = tab.getChildFragmentManager();
        // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>, so a
        // restored page is found by that tag instead of through fragmentList.
        String tag = "android:switcher:" + R.id.viewPager_activitys + ":" + page;
        // Waits for both the fragment and its view, since a restored page has no view until the
        // pager shows it again.
        TestSupport.waitFor(() -> pages.findFragmentByTag(tag) != null && pages.findFragmentByTag(tag).getView() != null);
        return pages.findFragmentByTag(tag).getView().findViewById(R.id.mRecyclerView);
    }

    @Test
    public void eventPagesStartOverWhenTheirViewIsRebuiltAndKeepTheirTypeAfterARecreate() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.layout_main_2).performClick();
        ActivitysFragment tab = (ActivitysFragment) controller.get().fragmentList.get(2);
        Fragment zonePage = tab.fragmentList.get(0);
        RecyclerView zone = zonePage.getView().findViewById(R.id.mRecyclerView);
        TestSupport.waitFor(() -> texts(zone, R.id.tv_title).size() == 10);
        dragToEnd(zone, zone);
        TestSupport.waitFor(() -> texts(zone, R.id.tv_title).size() == 12);

        // Detaching and attaching with commitNow destroys and rebuilds the page's view while
        // keeping the fragment, so the new RecyclerView must start over at ten titles.
        tab.getChildFragmentManager().beginTransaction().detach(zonePage).commitNow();
        tab.getChildFragmentManager().beginTransaction().attach(zonePage).commitNow();
        RecyclerView rebuilt = zonePage.getView().findViewById(R.id.mRecyclerView);
        TestSupport.waitFor(() -> texts(rebuilt, R.id.tv_title).size() == 10);

        // After recreate the charity page must still load charity titles and the zone page must
        // still page from ten to twelve.
        controller.recreate();
        RecyclerView charity = restoredPage(controller.get(), 1);
        TestSupport.waitFor(() -> texts(charity, R.id.tv_title).equals(Arrays.asList("爱心画笔捐赠", "山区儿童美术课堂")));
        RecyclerView zoneAgain = restoredPage(controller.get(), 0);
        TestSupport.waitFor(() -> texts(zoneAgain, R.id.tv_title).size() == 10);
        dragToEnd(zoneAgain, zoneAgain);
        TestSupport.waitFor(() -> texts(zoneAgain, R.id.tv_title).size() == 12);
        controller.destroy();
    }
}
