/*
 * Robolectric tests that build MainActivity against the test server and drive its home tab, which
 * is entry 0 of fragmentList. Each test waits with TestSupport.waitFor until the network answers
 * show up in the views, then checks texts or clicks a view. After a click, it reads the Intent
 * that was started through shadowOf(main).getNextStartedActivity. The controller and fresh fields
 * hold what one test made, and clean() releases them. The static MainActivity.isVoteComment flag
 * is shared across tests, so clean() resets it.
 */
package ralbevel.myhome.views.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import net.tsz.afinal.http.AjaxParams;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.bean.data.HomePicData;
import ralbevel.myhome.bean.data.ProductInfo;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.views.FreshData;
import ralbevel.myhome.views.activity.FinalistWelcomeActivity;
import ralbevel.myhome.views.activity.H5Activity;
import ralbevel.myhome.views.activity.MainActivity;
import ralbevel.myhome.views.activity.SearchInfoActivity;
import ralbevel.myhome.views.activity.competition.ProductionDetailActivity;
import ralbevel.myhome.views.adapter.home.GalleryPagerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.Gestures.drag;
import static ralbevel.myhome.views.Gestures.dragToEnd;
import static ralbevel.myhome.views.Gestures.loading;
import static ralbevel.myhome.views.Gestures.texts;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {
    /**
     * Work names the loaded works list must show; the first test also checks that one other name
     * is absent.
     */
    private static final List<String> PASSED = Arrays.asList("彩虹桥", "阳光小屋", "我和妈妈", "海底世界", "春天的花园", "我的家");
    /**
     * Works this test created, or null when it made none; clean() deletes them.
     */
    private List<ProductInfo> fresh;
    /**
     * Null when no activity is alive, so clean() does not destroy one twice.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Deletes the fresh works while the screen still takes the answers under way, then destroys it,
     * which ends its carousel thread (it would go on posting into later tests).
     */
    @After
    public void clean() {
        // The flag is static, so a true value left here would make the next test's resume reload
        // page 1.
        MainActivity.isVoteComment = false;
        if (fresh != null) {
            FreshData.delete(fresh);
        }
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Once no load-more is under way, drags the list back to its top and pulls it down. */
    public static void pullToRefresh(RecyclerView rv) {
        TestSupport.waitFor(() -> !loading(rv));
        // The bound of 30 drags stops the loop even if position 0 never gets laid out, so a stuck
        // list fails in the wait instead of hanging.
        for (int i = 0; i < 30 && rv.getLayoutManager().findViewByPosition(0) == null; i++) {
            drag(rv, rv.getHeight() / 2);
        }
        drag(rv, 1200);
    }

    @Test
    public void homeTabShowsBannersActivitiesWorksAndFinalistsAndOpensThem() {
        // setup() runs create, start, resume and visible, so the fragments' first requests go out
        // here.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View home = main.fragmentList.get(0).getView();
        RecyclerView works = home.findViewById(R.id.pullToRefreshScrollView);
        RecyclerView actions = home.findViewById(R.id.rv_action), finalists = home.findViewById(R.id.rv_finalist);
        LinearLayout points = home.findViewById(R.id.ly_point);
        // The works, the banner points, the activities and the finalists each come from their own
        // answer; waiting on all of them keeps a late answer from racing the assertions.
        TestSupport.waitFor(() -> texts(works, R.id.tv_production_name).containsAll(PASSED) && points.getChildCount() == 3
                && actions.getChildCount() == 2 && finalists.getChildCount() > 0);
        assertFalse(texts(works, R.id.tv_production_name).contains("未来的房子"));
        assertEquals(Arrays.asList("海底世界", "我的家", "春天的花园", "我和妈妈"), texts(finalists, R.id.tv_name));

        ViewPager gallery = home.findViewById(R.id.viewPager_gallery);
        // The gallery's item index runs past the 3 banners and wraps around them, so the index
        // modulo 3 picks the expected title and URL; for example, item 1000 gives 1, the second
        // entry of each array.
        int banner = gallery.getCurrentItem() % 3;
        ((View) gallery.getAdapter().instantiateItem(gallery, gallery.getCurrentItem())).performClick();
        // getNextStartedActivity removes the Intent it returns, so each later check reads only the
        // Intent started by its own click.
        Intent h5 = shadowOf(main).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals(new String[]{"“我的家”全国少儿绘画大赛", "山区儿童美术课堂", "参赛须知"}[banner], h5.getStringExtra("title_h5"));
        assertTrue(h5.getStringExtra("url_h5").endsWith(new String[]{"activity.do?id=2001", "activity.do?id=2004", "notice.do"}[banner]));

        actions.getChildAt(0).findViewById(R.id.item_root).performClick();
        h5 = shadowOf(main).getNextStartedActivity();
        assertEquals("公益活动", h5.getStringExtra("title_h5"));
        assertTrue(h5.getStringExtra("url_h5").endsWith("activity.do?id=2004"));

        finalists.getChildAt(0).findViewById(R.id.layout_item).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1003, detail.getIntExtra("work_id", 0));
        assertEquals("3", detail.getStringExtra("user_id"));
        assertEquals("102", detail.getStringExtra("artist_id"));

        // The test takes the work rows to start at adapter position 2, so a name at index 0 of
        // texts(...) is row 2.
        int row = 2 + texts(works, R.id.tv_production_name).indexOf("彩虹桥");
        works.scrollToPosition(row);
        // Scrolling only lays out the row on a later pass; until then findViewByPosition returns
        // null.
        TestSupport.waitFor(() -> works.getLayoutManager().findViewByPosition(row) != null);
        works.getLayoutManager().findViewByPosition(row).findViewById(R.id.item_home_layout).performClick();
        detail = shadowOf(main).getNextStartedActivity();
        assertEquals(1006, detail.getIntExtra("work_id", 0));
        assertEquals("105", detail.getStringExtra("artist_id"));

        home.findViewById(R.id.iv_search2).performClick();
        assertEquals(SearchInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_finalist_more).performClick();
        assertEquals(FinalistWelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_action_more).performClick();
        // This button starts no activity; it only switches the main pager to page 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager_main)).getCurrentItem());
    }

    @Test
    public void worksLoadMoreRefreshAndReloadAfterAVoteKeepOneCopyOfEachWork() {
        // The works are made before the activity starts, so they are part of its first page.
        fresh = FreshData.works(11);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView works = controller.get().fragmentList.get(0).getView().findViewById(R.id.pullToRefreshScrollView);
        // A page holds 10 works. The 11th fresh work must be on page 1, and the first fresh work
        // is expected only after the load-more.
        TestSupport.waitFor(() -> texts(works, R.id.tv_production_name).size() == 10);
        assertTrue(texts(works, R.id.tv_production_name).contains(fresh.get(10).getWorksName()));

        dragToEnd(works, works);
        TestSupport.waitFor(() -> texts(works, R.id.tv_production_name).containsAll(PASSED) && !loading(works));
        List<String> all = texts(works, R.id.tv_production_name);
        // If a load-more added any work twice, the set would be smaller than the list.
        assertEquals(all.size(), new HashSet<>(all).size());
        assertTrue(all.contains(fresh.get(0).getWorksName()));

        // back from a work after a vote (ProductionDetailActivity sets the flag): page 1 is loaded again
        MainActivity.isVoteComment = true;
        // With the flag set, pause and resume make the tab reload only page 1, so the count falls
        // back to exactly 10.
        controller.pause().resume();
        TestSupport.waitFor(() -> texts(works, R.id.tv_production_name).size() == 10);

        dragToEnd(works, works);
        TestSupport.waitFor(() -> texts(works, R.id.tv_production_name).size() > 10);
        // A refresh after a load-more has to replace the list, not append to it, which is why the
        // count returns to 10.
        pullToRefresh(works);
        TestSupport.waitFor(() -> texts(works, R.id.tv_production_name).size() == 10);
        assertTrue(texts(works, R.id.tv_production_name).contains(fresh.get(10).getWorksName()));
    }

    @Test
    public void galleryWithNoPictureOrTwoGivesEachShownPageItsOwnView() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        host.setContentView(pager);
        // Both dimensions get an exact 300 px, so measure lays out pages even in a bare activity.
        int exactly = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        pager.setAdapter(new GalleryPagerAdapter(host, new LinearLayout(host), new ArrayList<>()));
        // With an empty picture list, measuring has the pager create its pages; the test only
        // needs this not to throw.
        pager.measure(exactly, exactly);

        GalleryPagerAdapter two = new GalleryPagerAdapter(host, new LinearLayout(host), Arrays.asList(new HomePicData(), new HomePicData()));
        pager.setAdapter(two);
        Set<Object> shown = new HashSet<>();
        // With two pictures, positions 999 and 1001 both fall on picture 1 (999 % 2 = 1001 % 2 =
        // 1), so both pages show the same picture; a set size of 3 proves each page still got its
        // own view object.
        for (int page = 999; page <= 1001; page++) {
            shown.add(two.instantiateItem(pager, page));
        }
        assertEquals(3, shown.size());
    }

    private static Set<Thread> carousels() {
        Set<Thread> l = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement e : t.getValue()) {
                // A prefix match also catches nested and anonymous classes of the fragment, such
                // as HomePageFragment$1; the set adds a thread only once, even when several of its
                // frames match.
                if (e.getClassName().startsWith(HomePageFragment.class.getName())) {
                    l.add(t.getKey());
                }
            }
        }
        return l;
    }

    @Test
    public void aRebuiltViewStartsNoSecondCarousel() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment home = controller.get().fragmentList.get(0);
        // The snapshot is taken after setup, so the first view's carousel is in it and only
        // threads started by the rebuild stay in the difference.
        Set<Thread> before = carousels();
        // Detaching and then attaching destroys the fragment's view and creates it again;
        // commitNow applies each step at once.
        home.getFragmentManager().beginTransaction().detach(home).commitNow();
        home.getFragmentManager().beginTransaction().attach(home).commitNow();
        Set<Thread> after = carousels();
        after.removeAll(before);
        assertEquals(0, after.size());
        // the rebuilt view's answers come in before the screen goes
        View view = home.getView();
        RecyclerView works = view.findViewById(R.id.pullToRefreshScrollView);
        TestSupport.waitFor(() -> view.findViewById(R.id.rv_action) != null && ((LinearLayout) view.findViewById(R.id.ly_point)).getChildCount() == 3
                && texts(works, R.id.tv_production_name).size() > 0 && ((RecyclerView) view.findViewById(R.id.rv_action)).getChildCount() == 2
                && ((RecyclerView) view.findViewById(R.id.rv_finalist)).getChildCount() > 0);
    }

    @Test
    public void aCarouselAnswerThatComesAfterTheScreenIsLeftDoesNotCrash() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        HomePageFragment home = (HomePageFragment) controller.get().fragmentList.get(0);
        ViewPager gallery = home.getView().findViewById(R.id.viewPager_gallery);
        TestSupport.waitFor(() -> gallery.getAdapter() != null);
        // The old adapter is kept so the wait can tell when the late answer has installed a new
        // one.
        Object shown = gallery.getAdapter();
        controller.destroy();
        // The activity is already destroyed, so clean() must not destroy it again.
        controller = null;
        // the screen's carousel request, answered only once the screen is gone
        AFinalHttpUtil.getHttp().post(26, UrlConst.HOMEPAGE_PIC, new AjaxParams(), home);
        TestSupport.waitFor(() -> gallery.getAdapter() != shown);
    }
}
