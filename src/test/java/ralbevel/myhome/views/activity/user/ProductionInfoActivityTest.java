/*
 * Exercises the work detail screen against the shared test server, using works created per test
 * with unique names and closing them after each test. The first test follows a visitor through a
 * vote, a comment, loading more comments, a pull-to-refresh and a share. The second deletes an
 * owner's unsubmitted work from the my-works list and waits for the list to drop it. The third
 * checks that voting without a user leads to login, that an empty comment is refused, and that the
 * operations button depends on the extras and the user.
 */
package ralbevel.myhome.views.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.base.LApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductionInfoActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Runs after every test, including a failing one.
     */
    @After
    public void close() {
        Works.closeAll();
    }

    @Test
    public void aVisitorSeesTheWorkVotesCommentsPagesAndShares() {
        // nanoTime makes the name unique per run, so the finds below can only match this work.
        String name = "展出" + System.nanoTime(), id = Works.add("102", name);
        // The status is set to 3 on the server, and the intent below passes the same 3.
        Works.status("3", id, "3");
        TestSupport.login("13800000002");
        ProductionInfoActivity a = Works.info(Works.intent(id, "3", "102", false), name);
        // The list carries two header views above the comments (asserted further down), so
        // position 1 is a header and position 2 is the first comment.
        ListView list = a.findViewById(R.id.listView_comment);
        assertTrue(Works.find(list, "李小红") != null && Works.find(list, "油画棒") != null);
        // A visitor gets no operations button.
        assertFalse(a.findViewById(R.id.textView_more).isShown());

        a.findViewById(R.id.layout_vote).performClick();
        // For a header position the adapter returns the header view itself, so this reference
        // shows later updates to the vote and comment counts.
        View counts = list.getAdapter().getView(1, null, list);
        TestSupport.waitFor(() -> Works.find(counts, "赞(1)") != null);
        assertTrue(ShadowToast.showedToast("点赞成功"));

        a.findViewById(R.id.layout_comment).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.editText_content)).setText("颜色真好看");
        pop.findViewById(R.id.image_send).performClick();
        // Two headers plus the new comment make three rows.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        assertTrue(Works.find(list.getAdapter().getView(2, null, list), "颜色真好看") != null);
        assertEquals("评论(1)", ((TextView) a.findViewById(R.id.tv_comment_title)).getText().toString());
        assertTrue(Works.find(counts, "评论(1)") != null);
        // The comment count stored on the server matches what the screen shows.
        assertEquals("1", Works.get(id).getCommentNum());

        // Scrolled to the last row, a drag up of 600 pixels asks for more; the single comment is
        // all there is.
        list.setSelection(2);
        TestSupport.waitFor(() -> list.getLastVisiblePosition() == 2);
        Works.drag(a.findViewById(R.id.pullToRefreshView_listview), -600);
        TestSupport.waitFor(() -> ShadowToast.showedToast("没有更多评论"));
        View pull = a.findViewById(R.id.pullToRefreshView_listview);
        list.setSelection(0);
        // A pull-down only starts from the very top, so the first child must sit at offset 0
        // before the drag.
        TestSupport.waitFor(() -> list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() == 0);
        Works.drag(pull, 600);
        // During the refresh the view is scrolled to a negative offset, and it returns to 0 once
        // the refresh completes.
        assertTrue(pull.getScrollY() < 0);
        TestSupport.waitFor(() -> pull.getScrollY() == 0);
        assertEquals(2, list.getHeaderViewsCount());
        // The refresh keeps both headers and the one comment, without duplicating any rows.
        assertEquals(3, list.getAdapter().getCount());

        a.findViewById(R.id.iv_share).performClick();
        // Shares through the dialog's iv_wx option, then waits for the toast that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_wx).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast("\u5206\u4eab\u6210\u529f"));
    }

    @Test
    public void theOwnerDeletesAnUnsubmittedWorkAndMyWorksForgetsIt() {
        TestSupport.login("13800000004");
        String name = "删除" + System.nanoTime(), id = Works.add("103", name);
        MyProductListActivty works = Works.open(MyProductListActivty.class, null);
        // Fragment index 2 of the my-works screen holds the unsubmitted works.
        View unsubmitted = works.fragmentsList.get(2).getView();
        TestSupport.waitFor(() -> Works.find(unsubmitted, "《" + name + "》") != null);
        Works.row(Works.find(unsubmitted, "《" + name + "》")).performClick();
        // The detail screen is built from the intent that clicking the row started.
        ProductionInfoActivity a = Works.info(shadowOf(works).getNextStartedActivity(), name);
        a.findViewById(R.id.textView_more).performClick();
        // The more button opens a dialog; tv_camera there is followed by btn_ok in the next
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The screen finishes after the delete, and the server then returns nothing for the id.
        TestSupport.waitFor(a::isFinishing);
        assertNull(Works.get(id));
        // The list drops the row without any user action, so the test polls for it.
        TestSupport.waitFor(() -> Works.find(unsubmitted, "《" + name + "》") == null);
    }

    @Test
    public void votesNeedALoginCommentsTextAndOperationsFollowTheStatus() {
        LApplication.deleteUserData();
        // With no user logged in, an existing work is opened with status 2.
        ProductionInfoActivity a = Works.info(Works.intent("1002", "2", "101", false), "春天的花园");
        a.findViewById(R.id.layout_vote).performClick();
        // A vote without a user only starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.layout_comment).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.image_send).performClick();
        // An empty comment is refused, even without a user.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        TestSupport.login("13800000002");
        // A logged-in user reopens the work with the last flag set to true; the menu then hides
        // tv_camera for status 2.
        a = Works.info(Works.intent("1002", "2", "101", true), "春天的花园");
        a.findViewById(R.id.textView_more).performClick();
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).isShown());
        TestSupport.login("13800000004");
        // With status 4 the operations button itself is hidden.
        a = Works.info(Works.intent("1008", "4", "103", true), "小猫咪");
        assertFalse(a.findViewById(R.id.textView_more).isShown());
    }
}
