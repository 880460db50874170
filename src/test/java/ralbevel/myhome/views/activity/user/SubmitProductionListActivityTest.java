/*
 * Drives the list of unsubmitted works against the shared test server. In the first test, a
 * painter's ticked works move from status 1 to 2 when the more button is pressed, an unticked one
 * stays at 1, and pressing the button with nothing ticked only shows a toast. That test also
 * checks that pull-down and pull-up leave the rows as they were. The second test submits a
 * painter's only work from one screen and checks that a pull-down on a second screen clears it
 * away.
 */
package ralbevel.myhome.views.activity.user;

import android.view.View;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.views.activity.user.usercenter.FreshUsers;
import ralbevel.myhome.views.widgets.pullToRefresh.PullToRefreshListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SubmitProductionListActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Test
    public void tickedUnsubmittedWorksAreSentForReviewAndNoneTickedIsRefused() {
        TestSupport.login("13800000004");
        String first = "勾选一" + System.nanoTime(), second = "勾选二" + System.nanoTime();
        // Three new works of type 103; the third stays unticked to show that only ticked works are
        // sent.
        String firstId = Works.add("103", first), secondId = Works.add("103", second), leftId = Works.add("103", "不勾" + first);
        SubmitProductionListActivity a = Robolectric.buildActivity(SubmitProductionListActivity.class).setup().get();
        PullToRefreshListView pull = a.findViewById(R.id.list_view);
        ListView list = pull.getRefreshableView();
        TestSupport.waitFor(() -> Works.find(list, first) != null && Works.find(list, second) != null);
        // The row count after the first load, used to compare against the refreshes.
        int rows = list.getCount();

        a.findViewById(R.id.textView_more).performClick();
        assertEquals("请勾选提交审核", ShadowToast.getTextOfLatestToast());
        // A 600-pixel drag down from the top refreshes, and the count must not grow.
        Works.drag(pull, 600);
        assertTrue(pull.getScrollY() < 0);
        TestSupport.waitFor(() -> pull.getScrollY() == 0);
        assertEquals(rows, list.getCount());
        list.setSelection(rows - 1);
        TestSupport.waitFor(() -> list.getLastVisiblePosition() == rows - 1);
        // Dragging up from the last row asks for another page; none is left, so the toast appears.
        Works.drag(pull, -600);
        assertTrue(pull.getScrollY() > 0);
        TestSupport.waitFor(() -> pull.getScrollY() == 0);
        assertTrue(ShadowToast.showedToast("没有数据"));

        // Back at the top, both new rows are laid out as children that can be found and ticked.
        list.setSelection(0);
        TestSupport.waitFor(() -> list.getFirstVisiblePosition() == 0);
        for (String name : new String[]{first, second}) {
            View row = Works.row(Works.find(list, name));
            row.findViewById(R.id.cb_check).performClick();
        }
        a.findViewById(R.id.textView_more).performClick();
        // The screen closes once the submission succeeds.
        TestSupport.waitFor(a::isFinishing);
        assertEquals("2", Works.get(firstId).getWorksStatus());
        assertEquals("2", Works.get(secondId).getWorksStatus());
        // The unticked work keeps status 1.
        assertEquals("1", Works.get(leftId).getWorksStatus());
    }

    @Test
    public void aPullDownThatFindsNoWorksLeftLeavesNoRows() {
        FreshUsers.painter("3");
        SubmitProductionListActivity a = Robolectric.buildActivity(SubmitProductionListActivity.class).setup().get();
        // Two screens over the same list, so one can submit while the other still shows the row.
        SubmitProductionListActivity other = Robolectric.buildActivity(SubmitProductionListActivity.class).setup().get();
        PullToRefreshListView pull = a.findViewById(R.id.list_view);
        ListView list = pull.getRefreshableView(), otherList = ((PullToRefreshListView) other.findViewById(R.id.list_view)).getRefreshableView();
        TestSupport.waitFor(() -> Works.find(list, "我的房间") != null && Works.find(otherList, "我的房间") != null);
        // the painter's only unsubmitted work is sent for review from the other screen
        Works.row(Works.find(otherList, "我的房间")).findViewById(R.id.cb_check).performClick();
        other.findViewById(R.id.textView_more).performClick();
        TestSupport.waitFor(other::isFinishing);
        Works.drag(pull, 600);
        TestSupport.waitFor(() -> pull.getScrollY() == 0);
        assertTrue(ShadowToast.showedToast("没有数据"));
        // After the refresh the list count is 1, and the submitted work is not in it.
        assertEquals(1, list.getCount());
        assertNull(Works.find(list, "我的房间"));
    }
}
