/*
 * Drives the finalist ranking screen under Robolectric against the test server, which is started
 * once for the class; the screen's two pages list works (index 0) and painters (index 1). Expected
 * lists come in one of two ways: fixed names for the default filters, or finalists(), which asks
 * the server directly with the same level, age and awards values. Helpers open a dialog by
 * clicking a view and idling the main looper, then pick grid or radio children, and showing()
 * polls until both pages match. The vote test creates extra works held in fresh, and clean()
 * deletes them after each test.
 */
package ralbevel.myhome.views.activity;

import android.app.Dialog;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import net.tsz.afinal.http.AjaxParams;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.data.CompetitionPainterData;
import ralbevel.myhome.bean.data.HomeProductionData;
import ralbevel.myhome.bean.data.ProductInfo;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.views.FreshData;
import ralbevel.myhome.views.activity.user.LoginActivity;
import ralbevel.myhome.views.fragment.FinalistPainterFragment;
import ralbevel.myhome.views.fragment.FinalistProductionFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.Gestures.texts;

@RunWith(RobolectricTestRunner.class)
public class FinalistsActivityTest {
    /**
     * Works created by the vote test to reach the per-day limit; it stays null in the other tests,
     * so clean() has nothing to delete.
     */
    private List<ProductInfo> fresh;

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @After
    public void clean() {
        if (fresh != null) {
            FreshData.delete(fresh);
        }
    }

    /**
     * Builds request parameters from alternating key and value arguments; an odd count reads past
     * the end and throws ArrayIndexOutOfBoundsException.
     */
    private static AjaxParams params(String... kv) {
        AjaxParams p = new AjaxParams();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return p;
    }

    /** The names the server gives for these finalist filters: [works, painters]. */
    private static List<List<String>> finalists(String level, String age, String awards) {
        // Both queries share one parameter set asking for the first page of ten, and names are
        // kept in the order the server returns them.
        List<List<String>> names = Arrays.asList(new ArrayList<>(), new ArrayList<>());
        AjaxParams p = params("pageSize", "10", "pageNo", "1", "level", level, "age", age, "awards", awards);
        // Takes the "works" entry of the response data map as a JSON list of HomeProductionData
        // and keeps each title.
        for (HomeProductionData w : JsonUtil.getListObj(JsonUtil.getMapStr(TestSupport.post(75, UrlConst.GET_INSERTWORKS, p).getData()).get("works"), HomeProductionData.class)) {
            names.get(0).add(w.getWorksName());
        }
        // Painters come the same way from the "artists" entry as CompetitionPainterData names.
        for (CompetitionPainterData a : JsonUtil.getListObj(JsonUtil.getMapStr(TestSupport.post(74, UrlConst.GET_INSERTARTISTS, p).getData()).get("artists"), CompetitionPainterData.class)) {
            names.get(1).add(a.getArtistName());
        }
        return names;
    }

    /**
     * Finds the RecyclerView inside the page fragment at the given index. The fragment's view must
     * already exist, or getView() returns null and this throws.
     */
    private static RecyclerView list(FinalistsActivity a, int tab) {
        return a.fragmentsList.get(tab).getView().findViewById(R.id.mRecyclerView);
    }

    /**
     * Polls until the works page shows exactly names[0] as tv_title texts and the painters page
     * shows names[1] as tv_name texts; List.equals makes order and count both matter.
     */
    private static void showing(FinalistsActivity a, List<List<String>> names) {
        TestSupport.waitFor(() -> texts(list(a, 0), R.id.tv_title).equals(names.get(0))
                && texts(list(a, 1), R.id.tv_name).equals(names.get(1)));
    }

    private static Dialog open(FinalistsActivity a, int id) {
        // Idling the main looper after the click lets posted work run, so the dialog is shown
        // before ShadowDialog.getLatestDialog() reads it.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void chooseStage(Dialog d, int child) {
        ((RadioGroup) d.findViewById(R.id.group_stage)).getChildAt(child).performClick();
        // Advances 400 ms of main-looper time so that work delayed by the choice runs before the
        // next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void stageWorksAndPaintersFollowTheFilterAndScheduleDialogs() {
        FinalistsActivity a = Robolectric.buildActivity(FinalistsActivity.class).setup().get();
        // list() and showing() read both pages' views, so the test waits for two fragments and the
        // painters page's view first.
        TestSupport.waitFor(() -> a.fragmentsList.size() == 2 && a.fragmentsList.get(1).getView() != null);
        TextView schedule = a.findViewById(R.id.tv_schedule);
        assertEquals("终选", schedule.getText().toString());
        // With the default filters, the first page holds these two works and two painters in this
        // order.
        showing(a, Arrays.asList(Arrays.asList("海底世界", "我的家"), Arrays.asList("李小红", "王小明")));
        assertEquals(Arrays.asList("全国特等奖", "全国金奖"), texts(list(a, 0), R.id.tv_awards));

        Dialog filter = open(a, R.id.textView_more);
        GridView awards = filter.findViewById(R.id.grid_award);
        // Seven award choices. Clicking position 2 must narrow both pages to one entry each and
        // store 11 under awadeType.
        assertEquals(7, awards.getCount());
        awards.performItemClick(awards.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        showing(a, Arrays.asList(Arrays.asList("我的家"), Arrays.asList("王小明")));
        assertEquals(11, LApplication.getInt("awadeType", 0));

        // Choosing stage child 3 in the filter dialog is expected to match the server's lists for
        // level 10, age 3 and awards 11; the 11 is the award chosen above.
        chooseStage(open(a, R.id.textView_more), 3);
        showing(a, finalists("10", "3", "11"));

        // Stage child 10 in the schedule dialog is expected to store 9 under levelInt and to match
        // the server's lists for level 9, age 3 and awards 14.
        chooseStage(open(a, R.id.tv_schedule), 10);
        // The label follows the works that come back for the new stage.
        TestSupport.waitFor(() -> "省终选".equals(schedule.getText().toString()));
        assertEquals(9, LApplication.getInt("levelInt", 0));
        showing(a, finalists("9", "3", "14"));
    }

    private static List<Boolean> checked(GridView grid) {
        // Reads the rb_item radio state of each laid-out grid child in child order, so only items
        // that have views are counted.
        List<Boolean> l = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            l.add(((RadioButton) grid.getChildAt(i).findViewById(R.id.rb_item)).isChecked());
        }
        return l;
    }

    @Test
    public void awardGridKeepsOneChoiceAndThePagesOutliveARebuiltViewAndARecreate() {
        // The controller is kept so the activity can be recreated and then torn down at the end.
        ActivityController<FinalistsActivity> c = Robolectric.buildActivity(FinalistsActivity.class).setup();
        FinalistsActivity a = c.get();
        TestSupport.waitFor(() -> a.fragmentsList.size() == 2 && a.fragmentsList.get(1).getView() != null);
        showing(a, Arrays.asList(Arrays.asList("海底世界", "我的家"), Arrays.asList("李小红", "王小明")));

        // the pages' views are built again while the fragments stay
        for (Fragment page : a.fragmentsList) {
            // commitNow runs each detach and each attach at once, so every page view is destroyed
            // and rebuilt before the dialog check.
            a.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
            a.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        }

        // the award grid shows "全部" chosen, and laying it out again changes no choice
        GridView awards = open(a, R.id.textView_more).findViewById(R.id.grid_award);
        // A one-element array lets the anonymous observer count onChanged calls. Any call during
        // the relayout means laying out the grid notified a data change.
        int[] changes = new int[1];
        awards.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        awards.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, changes[0]);
        // Only the first of the seven entries is checked.
        assertEquals(Arrays.asList(true, false, false, false, false, false, false), checked(awards));

        // rotated while the filter dialog shows: the dialog comes back, the works page keeps its stage
        c.recreate();
        FinalistsActivity b = c.get();
        // Idling lets the restored fragments, the dialog fragment among them, attach and show.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment filter = (DialogFragment) b.getSupportFragmentManager().findFragmentByTag("blur_sample");
        assertTrue(filter.getDialog().isShowing());
        assertNotNull(filter.getDialog().findViewById(R.id.group_award));
        filter.dismiss();
        // After recreate, the pages are found by type in the new fragment manager, because the
        // restored instances are the ones on screen; if a type occurs more than once, the last one
        // wins.
        Fragment restored = null, painters = null;
        for (Fragment f : b.getSupportFragmentManager().getFragments()) {
            restored = f instanceof FinalistProductionFragment ? f : restored;
            painters = f instanceof FinalistPainterFragment ? f : painters;
        }
        RecyclerView list = restored.getView().findViewById(R.id.mRecyclerView);
        RecyclerView painterList = painters.getView().findViewById(R.id.mRecyclerView);
        TestSupport.waitFor(() -> texts(list, R.id.tv_title).equals(Arrays.asList("海底世界", "我的家"))
                && texts(painterList, R.id.tv_name).equals(Arrays.asList("李小红", "王小明")));
        // Tears the recreated activity down at the end of the test.
        c.pause().stop().destroy();
    }

    private static void vote(FinalistsActivity a, int row) {
        // Data row row is looked up at layout position row + 1. The wait ends when that view is
        // laid out, and then its vote button is clicked.
        TestSupport.waitFor(() -> list(a, 0).getLayoutManager().findViewByPosition(row + 1) != null);
        list(a, 0).getLayoutManager().findViewByPosition(row + 1).findViewById(R.id.btn_vote).performClick();
    }

    @Test
    public void votingNeedsALoginAndAnswersTheDailyLimits() {
        FinalistsActivity a = Robolectric.buildActivity(FinalistsActivity.class).setup().get();
        TestSupport.waitFor(() -> a.fragmentsList.size() == 2 && a.fragmentsList.get(0).getView() != null);
        // With no user logged in, the vote button starts LoginActivity.
        vote(a, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        UserData user = FreshData.user();
        // A new user from FreshData becomes the current user, so the next vote goes to the server.
        LApplication.setUserData(user);
        // The first row's count before voting; the success toast must come with the count raised
        // by exactly one.
        int before = Integer.parseInt(texts(list(a, 0), R.id.tv_vote_num).get(0));
        vote(a, 0);
        TestSupport.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(before + 1), texts(list(a, 0), R.id.tv_vote_num).get(0));

        AjaxParams params = params("userId", user.getUserInfo().getId(), "worksId", "1003");
        // One vote from the screen plus four posted directly make five votes on work 1003 today,
        // which the test treats as the first row. The next vote from the screen then gets the
        // per-work limit toast.
        for (int i = 0; i < 4; i++) {
            TestSupport.post(20, UrlConst.ADD_VOTING, params);
        }
        vote(a, 0);
        TestSupport.waitFor(() -> "你今天已经给该作品点赞过5次啦，明天再来吧！".equals(ShadowToast.getTextOfLatestToast()));

        // Nine new works, each voted once, plus work 1003 make ten works voted today, so a vote on
        // row 1 meets the limit on works per day.
        fresh = FreshData.works(9);
        for (ProductInfo w : fresh) {
            TestSupport.post(20, UrlConst.ADD_VOTING, params("userId", user.getUserInfo().getId(), "worksId", w.getWorksId()));
        }
        vote(a, 1);
        TestSupport.waitFor(() -> "你每天只能给10组作品点赞哦，明天再来吧！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
