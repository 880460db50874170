/*
 * Drives the author-detail screen under Robolectric against the test server that
 * TestSupport.server() starts once for the class. The first test fetches a painter's profile
 * through the artist-info endpoint and passes it as the "user_data" extra. It waits for the grid
 * to fill, then loads more and refreshes with drag gestures and checks that the count does not
 * change. Last, it clicks a cell and checks the extras of the started work screen. The second test
 * passes a fresh user with no artist record and expects only the grid's baseline entries.
 */
package ralbevel.myhome.views.activity.competition;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import net.tsz.afinal.http.AjaxParams;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.views.FreshData;
import ralbevel.myhome.views.activity.user.ProductionInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.Gestures.drag;
import static ralbevel.myhome.views.Gestures.dragToEnd;

@RunWith(RobolectricTestRunner.class)
public class AuthorDetailActivityTest {
    @BeforeClass
    public static void server() {
        // Runs before any test, so the screen's own requests and the direct posts below have a
        // server to reach.
        TestSupport.server();
    }

    @Test
    public void showsThePaintersPassedWorksPagedAndOpensOne() {
        AjaxParams p = new AjaxParams();
        p.put("user.id", "2");
        // The profile is fetched the way the app's callers get it, so the extra carries the same
        // UserData object the screen normally receives.
        UserData painter = JsonUtil.getObj(TestSupport.post(15, UrlConst.GET_ARTIST_INFO, p).getData(), UserData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorDetailActivity.class).putExtra("user_data", painter);
        AuthorDetailActivity screen = Robolectric.buildActivity(AuthorDetailActivity.class, intent).setup().get();
        GridView grid = screen.findViewById(R.id.gridview);
        // Loading is asynchronous, so the count is polled. It is two works plus the two entries
        // that the no-artist test shows the grid holds without any works.
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2 + 2);
        assertEquals("王小明的作品集", ((TextView) screen.findViewById(R.id.textView_title)).getText().toString());
        assertEquals("已认证", ((TextView) screen.findViewById(R.id.tv_status)).getText().toString());

        // After each gesture the test waits for the pull view to settle back to scrollY 0, so the
        // next drag starts from rest.
        dragToEnd(screen.findViewById(R.id.pullToRefreshView), grid);
        TestSupport.waitFor(() -> screen.findViewById(R.id.pullToRefreshView).getScrollY() == 0);
        drag(screen.findViewById(R.id.pullToRefreshView), 400);
        TestSupport.waitFor(() -> screen.findViewById(R.id.pullToRefreshView).getScrollY() == 0);
        // Neither the load-more nor the refresh may add or duplicate cells, so the count stays at
        // 4.
        assertEquals(2 + 2, grid.getAdapter().getCount());

        // Position 3 is the last cell. Its extras must be the work id 1001, the painter's artist
        // id 101 and the user id 2 given in the request.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Intent work = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductionInfoActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("1001", work.getStringExtra("work_id"));
        assertEquals("101", work.getStringExtra("artist_id"));
        assertEquals("2", work.getStringExtra("user_id"));
    }

    @Test
    public void aUserWithoutAnArtistShowsNoWorks() {
        UserData user = FreshData.user();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorDetailActivity.class).putExtra("user_data", user);
        AuthorDetailActivity screen = Robolectric.buildActivity(AuthorDetailActivity.class, intent).setup().get();
        // The loading dialog closing marks that the request has returned, so the count is read
        // only after that.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, ((GridView) screen.findViewById(R.id.gridview)).getAdapter().getCount());
    }
}
