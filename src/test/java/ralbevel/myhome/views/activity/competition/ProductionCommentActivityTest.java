/*
 * Exercises one work's comment list end to end. The test creates a fresh work, opens the screen
 * with its numeric id and checks the empty view. It then walks the comment popup through three
 * sends: an empty one that only toasts, one while logged out that starts login, and a logged-in
 * one that adds a row. Refresh and load-more must leave that single row, and back must hand the
 * work id out as the result. The fresh field holds the created works so the After hook can delete
 * them even when an assertion fails.
 */
package ralbevel.myhome.views.activity.competition;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.bean.data.ProductInfo;
import ralbevel.myhome.views.FreshData;
import ralbevel.myhome.views.activity.user.LoginActivity;
import ralbevel.myhome.views.widgets.pullToRefresh.PullToRefreshListView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.Gestures.drag;
import static ralbevel.myhome.views.Gestures.dragToEnd;
import static ralbevel.myhome.views.Gestures.toast;

@RunWith(RobolectricTestRunner.class)
public class ProductionCommentActivityTest {
    /**
     * Null until a test creates works; cleanUp deletes whatever it holds after each test.
     */
    private List<ProductInfo> fresh;

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @After
    public void cleanUp() {
        // A test that fails before creating data leaves this null, so there is nothing to delete.
        if (fresh != null) {
            FreshData.delete(fresh);
        }
    }


    @Test
    public void listsAndAddsCommentsAndGivesTheWorkBack() {
        fresh = FreshData.works(1);
        // The screen reads work_id as an int, hence the parse of the string id FreshData returns.
        int workId = Integer.parseInt(fresh.get(0).getWorksId());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductionCommentActivity.class).putExtra("work_id", workId);
        ProductionCommentActivity screen = Robolectric.buildActivity(ProductionCommentActivity.class, intent).setup().get();
        PullToRefreshListView pull = screen.findViewById(R.id.pullTo_RefreshView);
        ListView list = pull.getRefreshableView();
        // The empty view is attached and shown only after the first load finishes, so both
        // conditions are polled together.
        TestSupport.waitFor(() -> list.getEmptyView() != null && list.getEmptyView().getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ((TextView) list.getEmptyView().findViewById(R.id.buttonEmpty)).getText().toString());

        screen.findViewById(R.id.bottom_comment).performClick();
        // The popup is not in the activity's view tree, so it is fetched from the application
        // shadow as the latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText words = popup.getContentView().findViewById(R.id.editText_content);
        // With an empty box the send only toasts, before any login check happens.
        popup.getContentView().findViewById(R.id.textView_send).performClick();
        toast("评论内容不能为空");
        words.setText("色彩真漂亮");
        popup.getContentView().findViewById(R.id.textView_send).performClick();
        // Non-empty text while logged out starts LoginActivity instead of posting the comment.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login(FreshData.user().getLoginMobile());
        // The text is set again before resending rather than relying on the box keeping it after
        // the first attempt.
        words.setText("色彩真漂亮");
        popup.getContentView().findViewById(R.id.textView_send).performClick();
        toast("评论成功");
        // The new comment arrives asynchronously. The wait ends when exactly one row shows and the
        // empty view has gone.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1 && list.getEmptyView().getVisibility() == View.GONE);
        drag(pull, 400);
        TestSupport.waitFor(() -> pull.getScrollY() == 0);
        // Load-more with a single comment must toast that there are no more and leave the count at
        // 1.
        dragToEnd(pull, list);
        toast("没有更多评论");
        assertEquals(1, list.getAdapter().getCount());

        // Back ends the screen with RESULT_OK and the same work_id it was opened with.
        screen.findViewById(R.id.imageView_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(workId, shadowOf(screen).getResultIntent().getIntExtra("work_id", -1));
    }
}
