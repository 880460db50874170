/*
 * Drives the competition tab of MainActivity, whose two pager pages hold lists of works (ranking
 * and newest) and of painters, plus the filter screen and the AddrView province picker it uses.
 * The filter lives in static fields on MainActivity and is read back when the main screen resumes,
 * so the tests reset it and close the activity both before and after each test. Works a test
 * creates through FreshData are remembered in fresh and deleted in the same reset. List contents
 * are read with Gestures.texts and awaited with TestSupport.waitFor, since they arrive from the
 * test server after the screen is shown.
 */
package ralbevel.myhome.views.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.city.City;
import ralbevel.myhome.bean.city.Province;
import ralbevel.myhome.bean.data.ProductInfo;
import ralbevel.myhome.views.FreshData;
import ralbevel.myhome.views.activity.MainActivity;
import ralbevel.myhome.views.activity.competition.CompetitionFilterActivity;
import ralbevel.myhome.views.activity.othercenter.OtherCenterActivity;
import ralbevel.myhome.views.activity.user.LoginActivity;
import ralbevel.myhome.views.fragment.competition.CompetitionProductionFragment;
import ralbevel.myhome.views.widgets.AddrView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.Gestures.drag;
import static ralbevel.myhome.views.Gestures.dragToEnd;
import static ralbevel.myhome.views.Gestures.texts;
import static ralbevel.myhome.views.Gestures.toast;

@RunWith(RobolectricTestRunner.class)
public class CompetitionFragmentTest {
    /**
     * Titles of passed works that must all appear in the ranking list, in any order.
     */
    private static final List<String> PASSED = Arrays.asList("我的家", "春天的花园", "海底世界", "我和妈妈", "阳光小屋", "彩虹桥");
    /**
     * Set by tab and destroyed in noFilter.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Works created by the running test, deleted in noFilter.
     */
    private List<ProductInfo> fresh;

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Resets the static filter on MainActivity, which a new test instance does not reset, and
     * cleans up what the test created.
     */
    @Before
    @After
    public void noFilter() {
        MainActivity.age = 0;
        MainActivity.cityCode = "";
        MainActivity.sex = "";
        MainActivity.inFilter = false;
        MainActivity.isVoteComment = false;
        // JUnit makes a new instance for each test, so fresh and controller are null at @Before
        // and these two branches only act after the test.
        if (fresh != null) {
            FreshData.delete(fresh);
        }
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
    }

    /** Starts the app's main screen and taps the competition tab. */
    private CompetitionFragment tab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.layout_main_1).performClick();
        // layout_main_1 opens the competition tab, found at index 1 of the main fragment list.
        return (CompetitionFragment) controller.get().fragmentList.get(1);
    }

    /** page 0 = works, 1 = painters; list 0 = ranking, 1 = newest. */
    private static RecyclerView list(CompetitionFragment tab, int page, int list) {
        // The list is read from the page fragment's view, so the pager must already have created
        // that page.
        Fragment f = ((CompetitionProductionFragment) tab.fragmentList.get(page)).fragmentList.get(list);
        return f.getView().findViewById(R.id.mRecyclerView);
    }

    @Test
    public void tabListsPassedWorksAndPaintersWithRefreshAndLoadMore() {
        CompetitionFragment tab = tab();
        RecyclerView ranking = list(tab, 0, 0), newest = list(tab, 0, 1), painters = list(tab, 1, 0);
        TestSupport.waitFor(() -> texts(ranking, R.id.tv_title).containsAll(PASSED) && texts(painters, R.id.tv_name).size() >= 4);
        // A work outside PASSED must not be in the ranking.
        assertFalse(texts(ranking, R.id.tv_title).contains("未来的房子"));
        List<String> votes = texts(ranking, R.id.tv_vote_num);
        // Vote counts must never rise down the ranking: 5, 5, 3 passes, while 3, 5 fails.
        for (int i = 1; i < votes.size(); i++) {
            assertTrue(Integer.parseInt(votes.get(i - 1)) >= Integer.parseInt(votes.get(i)));
        }
        assertEquals(Arrays.asList("李小红", "王小明", "陈晓", "周小雨"), texts(painters, R.id.tv_name).subList(0, 4));

        // A freshly created work must reach the top of the newest list after a pull-down drag of
        // 600.
        fresh = FreshData.works(1);
        TestSupport.waitFor(() -> newest.getChildCount() > 1);
        drag(newest, 600);
        TestSupport.waitFor(() -> texts(newest, R.id.tv_title).get(0).equals(fresh.get(0).getWorksName()));
        int shown = texts(newest, R.id.tv_title).size();
        // With nothing more to load, dragging to the end must toast and leave the count unchanged.
        dragToEnd(newest, newest);
        toast("没有更多作品");
        assertEquals(shown, texts(newest, R.id.tv_title).size());

        tab.view_pager.setCurrentItem(1);
        TestSupport.waitFor(() -> painters.getChildCount() > 1);
        drag(painters, 600);
        // Waits until the first child has zero height and at least four painters are shown, then
        // opens the painter at adapter position 2, whose intent must carry user type 2 and id 2.
        TestSupport.waitFor(() -> painters.getChildAt(0).getHeight() == 0 && texts(painters, R.id.tv_name).size() >= 4);
        painters.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent other = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(OtherCenterActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("2", other.getStringExtra("user_type"));
        assertEquals("2", other.getStringExtra("user_id"));
    }

    @Test
    public void filterStartsAtTheLocatedProvinceAndTheListsFollowIt() {
        // The stored located province is the one the filter starts at.
        LApplication.put("LOCAL_PROVINCE", "北京市");
        CompetitionFragment tab = tab();
        RecyclerView ranking = list(tab, 0, 0), painters = list(tab, 1, 0);
        TestSupport.waitFor(() -> texts(ranking, R.id.tv_title).containsAll(PASSED));
        // Reads the age shown for 海底世界 so the filter can pick the radio button with the same
        // label.
        String age = texts(ranking, R.id.tv_age).get(texts(ranking, R.id.tv_title).indexOf("海底世界"));

        CompetitionFilterActivity filter = openFilter(tab);
        ListView cities = filter.findViewById(R.id.city);
        TestSupport.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0);
        // Taps the first city in the located province's list.
        cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
        ((CheckBox) filter.findViewById(R.id.checkbox_girl)).setChecked(true);
        RadioGroup ages = filter.findViewById(R.id.group_age);
        for (int i = 0; i < ages.getChildCount(); i++) {
            if (((TextView) ages.getChildAt(i)).getText().toString().equals(age)) {
                ((RadioButton) ages.getChildAt(i)).setChecked(true);
            }
        }
        filter.findViewById(R.id.btn_ok).performClick();
        // OK finishes the filter; resuming the main screen then reloads both lists under the
        // filter.
        assertTrue(filter.isFinishing());
        controller.resume();
        TestSupport.waitFor(() -> texts(painters, R.id.tv_name).equals(Arrays.asList("李小红")));
        assertEquals(Arrays.asList("海底世界", "我和妈妈"), texts(ranking, R.id.tv_title));

        // Unchecking the only checked sex leaves no sex filter.
        filter = openFilter(tab);
        CheckBox boy = filter.findViewById(R.id.checkbox_boy);
        // Checking and then unchecking boy leaves no sex filter, so MainActivity.sex must be empty
        // and all four painters must return.
        boy.setChecked(true);
        boy.setChecked(false);
        filter.findViewById(R.id.btn_ok).performClick();
        controller.resume();
        assertEquals("", MainActivity.sex);
        TestSupport.waitFor(() -> texts(painters, R.id.tv_name).containsAll(Arrays.asList("李小红", "王小明", "陈晓", "周小雨")));
    }

    @Test
    public void aProvinceTappedAfterOneWithoutCitiesShowsItsCities() {
        // The first province has an empty city list and is the initial selection, so the city list
        // starts hidden; tapping position 1 must show the second province's one city.
        Province none = new Province(), some = new Province();
        none.setName("香港");
        none.setLevel1(new ArrayList<>());
        City city = new City();
        city.setName("杭州市");
        some.setName("浙江省");
        some.setLevel1(Arrays.asList(city));
        AddrView addr = new AddrView(RuntimeEnvironment.getApplication());
        addr.initData(Arrays.asList(none, some), "香港", "");
        // Both handlers are empty because the test only checks the view's own lists.
        addr.setCallBack(new AddrView.clickCallBack() {
            public void provinceClick(int position) {
            }

            public void cityClick(int position) {
            }
        });
        ListView provinces = addr.findViewById(R.id.province), cities = addr.findViewById(R.id.city);
        assertEquals(View.GONE, cities.getVisibility());
        provinces.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, cities.getVisibility());
        assertEquals(1, cities.getAdapter().getCount());
    }

    @Test
    public void aRecreatedTabKeepsThePainterPageAndAFilterReloadsThePagesShown() {
        tab();
        // After recreate the tab is looked up in the fragment manager, keeping the last
        // CompetitionFragment found; the painter page must keep its 画家排行 label.
        controller.recreate();
        CompetitionFragment tab = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            tab = f instanceof CompetitionFragment ? (CompetitionFragment) f : tab;
        }
        RecyclerView ranking = list(tab, 0, 0), painters = list(tab, 1, 0);
        assertEquals("画家排行", ((CompetitionProductionFragment) tab.fragmentList.get(1)).radio_button_1.getText().toString());
        TestSupport.waitFor(() -> texts(painters, R.id.tv_name).size() >= 4 && !texts(ranking, R.id.tv_title).isEmpty());
        assertEquals(Arrays.asList("李小红", "王小明", "陈晓", "周小雨"), texts(painters, R.id.tv_name).subList(0, 4));
        assertEquals("海底世界", texts(ranking, R.id.tv_title).get(0));

        // Filtering by girls must reload both the painter list and the ranking to the girls'
        // entries.
        CompetitionFilterActivity filter = openFilter(tab);
        ((CheckBox) filter.findViewById(R.id.checkbox_girl)).setChecked(true);
        filter.findViewById(R.id.btn_ok).performClick();
        controller.resume();
        TestSupport.waitFor(() -> texts(painters, R.id.tv_name).equals(Arrays.asList("李小红", "周小雨"))
                && texts(ranking, R.id.tv_title).equals(Arrays.asList("海底世界", "我和妈妈", "彩虹桥")));
    }

    private CompetitionFilterActivity openFilter(CompetitionFragment tab) {
        tab.getView().findViewById(R.id.layout_filter).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // The main screen is paused while the filter is up, so the caller's later resume plays the
        // return from it.
        controller.pause();
        return Robolectric.buildActivity(CompetitionFilterActivity.class, intent).setup().get();
    }

    @Test
    public void voteFromTheListNeedsLoginThenCountsAndShareToasts() {
        // The new work must be first in the newest list before its card, at adapter position 1, is
        // used.
        fresh = FreshData.works(1);
        CompetitionFragment tab = tab();
        RecyclerView newest = list(tab, 0, 1);
        TestSupport.waitFor(() -> newest.getChildCount() > 1
                && texts(newest, R.id.tv_title).get(0).equals(fresh.get(0).getWorksName()));
        View card = newest.findViewHolderForAdapterPosition(1).itemView;
        card.findViewById(R.id.btn_vote).performClick();
        // Without a login the vote opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // After logging in, the same card's vote is counted once and the row shows 1.
        TestSupport.login(FreshData.user().getLoginMobile());
        card.findViewById(R.id.btn_vote).performClick();
        toast("点赞成功");
        assertEquals("1", ((TextView) newest.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_vote_num)).getText().toString());

        // The share dialog's iv_qq button must end with the toast checked next.
        card.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_qq).performClick();
        toast("\u5206\u4eab\u6210\u529f");
    }
}
