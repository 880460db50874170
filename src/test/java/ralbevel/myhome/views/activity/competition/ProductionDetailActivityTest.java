/*
 * Tests the work-detail screen's comments, votes, sharing and picture zoom against the test
 * server. Each test makes fresh works with FreshData and opens the screen through open(). open()
 * first closes any earlier controller held in shown, then waits until the title and artist name
 * have loaded. comment() posts straight to the server, so the screen's refresh has something new
 * to pick up. cleanUp closes the last screen before deleting the works. The vote test also checks
 * two daily caps: five votes on one work and ten voted works per user.
 */
package ralbevel.myhome.views.activity.competition;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.tsz.afinal.http.AjaxParams;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.bean.data.ProductInfo;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.views.FreshData;
import ralbevel.myhome.views.activity.user.ImageZoomActivity;
import ralbevel.myhome.views.activity.user.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.Gestures.drag;
import static ralbevel.myhome.views.Gestures.dragToEnd;
import static ralbevel.myhome.views.Gestures.toast;

@RunWith(RobolectricTestRunner.class)
public class ProductionDetailActivityTest {
    private List<ProductInfo> fresh;
    /**
     * Controller of the detail screen now open. It is kept so close() can run it through pause,
     * stop and destroy, and it is reset to null once that is done.
     */
    private ActivityController<ProductionDetailActivity> shown;

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @After
    public void cleanUp() {
        // Runs before the delete, so the last screen is torn down while its work still exists.
        close();
        if (fresh != null) {
            FreshData.delete(fresh);
        }
    }

    private void close() {
        if (shown != null) {
            // The lifecycle calls go in reverse order of setup. Nulling the field makes a second
            // close() a no-op.
            shown.pause().stop().destroy();
            shown = null;
        }
    }

    /** Opens a work's detail (closing the one shown) with the extras the competition list puts. */
    private ProductionDetailActivity open(ProductInfo work, String userId, int isComment) {
        // Only one detail screen is kept alive at a time; each new open tears down the previous
        // one.
        close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductionDetailActivity.class)
                .putExtra("work_id", Integer.parseInt(work.getWorksId())).putExtra("user_id", userId)
                .putExtra("artist_id", work.getArtist_id()).putExtra("is_comment", isComment);
        shown = Robolectric.buildActivity(ProductionDetailActivity.class, intent).setup();
        ProductionDetailActivity detail = shown.get();
        // Title and artist name both come from the server after setup, so they are polled. Works
        // made by FreshData show the artist name given here.
        TestSupport.waitFor(() -> work.getWorksName().equals(text(detail, R.id.tv_title)) && "新画家".equals(text(detail, R.id.tv_name)));
        return detail;
    }

    private static String text(ProductionDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int comments(ProductionDetailActivity a) {
        // The comment list has header or footer views attached, so its adapter is a
        // HeaderViewListAdapter. Counting the wrapped adapter leaves those views out.
        return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.listView_comment)).getAdapter()).getWrappedAdapter().getCount();
    }

    private static void comment(ProductInfo work, String userId, String words) {
        AjaxParams p = new AjaxParams();
        p.put("userId", userId);
        p.put("worksId", work.getWorksId());
        p.put("words", words);
        // Posts directly to the comment endpoint, bypassing the screen, so the test controls what
        // the next refresh finds.
        TestSupport.post(22, UrlConst.ADD_COMMENT, p);
    }


    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailShowsWorkArtistAndCommentsWithRefreshLoadMoreAndZoom() {
        fresh = FreshData.works(1);
        ProductInfo work = fresh.get(0);
        String painter = FreshData.userIdOf(work);
        // Opens with is_comment 2. The comment test opens with 1 and finds a popup shown after a
        // short delay.
        ProductionDetailActivity detail = open(work, painter, 2);
        assertEquals("评论(0)", text(detail, R.id.tv_comment_title));
        assertEquals("赞(0)", text(detail, R.id.tv_vote_title));

        // A comment added behind the screen shows only after a pull-down refresh. Both the list
        // size and the title count must reach 1.
        comment(work, painter, "第一条评论");
        drag(detail.findViewById(R.id.pullToRefreshView_listview), 400);
        TestSupport.waitFor(() -> comments(detail) == 1 && "评论(1)".equals(text(detail, R.id.tv_comment_title)));
        // Load-more with one comment toasts that there are no more and keeps the count at 1.
        dragToEnd(detail.findViewById(R.id.pullToRefreshView_listview), detail.findViewById(R.id.listView_comment));
        toast("没有更多评论");
        assertEquals(1, comments(detail));

        // Clicking the picture starts ImageZoomActivity with the work's original path as img_url.
        detail.findViewById(R.id.iv_pic).performClick();
        Intent zoom = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(work.getOrginpath(), zoom.getStringExtra("img_url"));
        // The zoom screen is built from the captured intent itself, so it gets img_url exactly as
        // the detail screen set it. Its image loads asynchronously, hence the wait for a drawable.
        ImageZoomActivity picture = Robolectric.buildActivity(ImageZoomActivity.class, zoom).setup().get();
        ImageView photo = picture.findViewById(R.id.iv_photo);
        TestSupport.waitFor(() -> photo.getDrawable() != null);
    }

    @Test
    public void commentNeedsTextAndLoginThenShows() {
        fresh = FreshData.works(1);
        ProductInfo work = fresh.get(0);
        String painter = FreshData.userIdOf(work);
        // One comment exists before the screen opens, so after the logged-in send the count goes
        // from 1 to 2.
        comment(work, painter, "先来一条");
        ProductionDetailActivity detail = open(work, painter, 1);
        // Advances the main looper by 600 ms so the popup that is_comment 1 brings up has been
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        EditText words = popup.getContentView().findViewById(R.id.editText_content);
        // Whitespace-only text is treated as empty and only toasts.
        words.setText("  ");
        popup.getContentView().findViewById(R.id.image_send).performClick();
        toast("评论内容不能为空");

        words.setText("画得真好");
        // Valid text while logged out starts LoginActivity instead of posting.
        popup.getContentView().findViewById(R.id.image_send).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login(FreshData.user().getLoginMobile());
        words.setText("画得真好");
        popup.getContentView().findViewById(R.id.image_send).performClick();
        toast("评论成功");
        // The new comment arrives asynchronously; once the list holds 2, the title must read
        // 评论(2).
        TestSupport.waitFor(() -> comments(detail) == 2);
        assertEquals("评论(2)", text(detail, R.id.tv_comment_title));
    }

    @Test
    public void voteNeedsLoginAndStopsAtFiveAWorkAndTenWorksADay() {
        // Eleven works are needed. Work 0 is voted through the screen and works 1 to 9 through the
        // API, ten works in all, and work 10 checks the per-day cap.
        fresh = FreshData.works(11);
        String painter = FreshData.userIdOf(fresh.get(0));
        ProductionDetailActivity detail = open(fresh.get(0), painter, 2);
        detail.findViewById(R.id.btn_vote).performClick();
        // A vote while logged out starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        String me = TestSupport.login(FreshData.user().getLoginMobile()).getUserInfo().getId();
        // Each of the five votes toasts success and raises the title count by one, from 赞(1) to
        // 赞(5).
        for (int i = 1; i <= 5; i++) {
            detail.findViewById(R.id.btn_vote).performClick();
            toast("点赞成功");
            assertEquals("赞(" + i + ")", text(detail, R.id.tv_vote_title));
        }
        // A sixth vote on the same work is refused with the per-work daily limit toast.
        detail.findViewById(R.id.btn_vote).performClick();
        toast("你今天已经给该作品点赞过5次啦，明天再来吧！");

        // Votes for works 1 to 9 go straight to the vote endpoint as the logged-in user. Each must
        // return code 1000, as the assertion requires.
        for (int i = 1; i < 10; i++) {
            AjaxParams p = new AjaxParams();
            p.put("userId", me);
            p.put("worksId", fresh.get(i).getWorksId());
            assertEquals("1000", TestSupport.post(20, UrlConst.ADD_VOTING, p).getReturnCode());
        }
        // The same user has now voted on ten works, so the eleventh is refused and its count stays
        // at 赞(0).
        ProductionDetailActivity eleventh = open(fresh.get(10), painter, 2);
        eleventh.findViewById(R.id.btn_vote).performClick();
        toast("你每天只能给10组作品点赞哦，明天再来吧！");
        assertEquals("赞(0)", text(eleventh, R.id.tv_vote_title));
    }

    @Test
    public void shareGoesToThePickedPlatform() {
        fresh = FreshData.works(1);
        ProductionDetailActivity detail = open(fresh.get(0), FreshData.userIdOf(fresh.get(0)), 2);
        // The share dialog opens, the test picks the iv_wx platform, and the toast given here as
        // escapes is expected.
        detail.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_wx).performClick();
        toast("\u5206\u4eab\u6210\u529f");
        // Closes the first screen before shown is reassigned, so it is not left running without
        // teardown.
        close();

        // a work that is gone: nothing to share, so the share button opens nothing
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductionDetailActivity.class)
                .putExtra("work_id", 999999).putExtra("user_id", "2").putExtra("artist_id", "999999").putExtra("is_comment", 2);
        // Built directly rather than through open(), which waits for a work title that a missing
        // work never shows. It is still kept in shown, so cleanUp closes it.
        shown = Robolectric.buildActivity(ProductionDetailActivity.class, intent).setup();
        toast("作品不存在");
        // Comparing the latest dialog before and after the click shows that no share dialog was
        // created.
        Dialog before = ShadowDialog.getLatestDialog();
        shown.get().findViewById(R.id.iv_share).performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
