/*
 * Tests another user's page, opened by the user_type and user_id extras, for painters, general
 * users, teachers, sponsors and a missing user. open() waits for the loading dialog to close.
 * text() reads a label, and sexIcon() reads the resource id the sex icon was made from. The
 * painter test checks the profile lines and the passed works, that a work opens, and that the
 * action link is hidden when the viewer is the painter. The tip test goes from the page through
 * ExceptionalActivity to the viewer's reward list and finds the tip by a unique message.
 */
package ralbevel.myhome.views.activity.othercenter;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.views.activity.user.HelpOtherPersonListActivity;
import ralbevel.myhome.views.activity.user.ProductionInfoActivity;
import ralbevel.myhome.views.activity.user.Works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.Gestures.texts;

@RunWith(RobolectricTestRunner.class)
public class OtherCenterActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** Opens another user's page with the extras its callers put; waits until the loading dialog is gone. */
    private static OtherCenterActivity open(String type, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherCenterActivity.class)
                .putExtra("user_type", type).putExtra("user_id", id);
        OtherCenterActivity page = Robolectric.buildActivity(OtherCenterActivity.class, intent).setup().get();
        // The loading dialog closing marks that the profile request has returned.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return page;
    }

    private static String text(OtherCenterActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int sexIcon(OtherCenterActivity a) {
        // Drawables cannot be compared directly, so the comparison uses the source resource id the
        // shadow records.
        return shadowOf(((ImageView) a.findViewById(R.id.img_sex)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void painterShowsProfileAndPassedWorksThatOpen() {
        // The name is polled as well, since the page's fields may fill in after the dialog has
        // closed.
        OtherCenterActivity page = open("2", "2");
        TestSupport.waitFor(() -> "王小明".equals(text(page, R.id.tv_name)));
        RecyclerView works = page.findViewById(R.id.mRecyclerView);
        // The works list binds rows asynchronously; the wait ends when two title texts are bound.
        TestSupport.waitFor(() -> texts(works, R.id.tv_title).size() == 2);
        // The age is computed, so only its form is matched.
        assertTrue(text(page, R.id.tv_usertype).matches("小画家 / \\d+岁"));
        assertEquals("杭州市 / 杭州市学军小学", text(page, R.id.tv_city));
        assertEquals("2014-5-20 / 属马 / 金牛座", text(page, R.id.tv_birthday));
        assertEquals(R.drawable.ic_sex_man, sexIcon(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.textView_more).getVisibility());
        assertEquals(Arrays.asList("《春天的花园》", "《我的家》"), texts(works, R.id.tv_title));

        // Position 3 is scrolled to and waited on until its view holder is bound, then clicked. It
        // opens work 1001 with user_id 2.
        works.scrollToPosition(3);
        TestSupport.waitFor(() -> works.findViewHolderForAdapterPosition(3) != null);
        works.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent work = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductionInfoActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("1001", work.getStringExtra("work_id"));
        assertEquals("2", work.getStringExtra("user_id"));

        // Logged in as the painter, the same page shows the action link as INVISIBLE rather than
        // GONE.
        TestSupport.login("13800000002");
        OtherCenterActivity mine = open("2", "2");
        TestSupport.waitFor(() -> "王小明".equals(text(mine, R.id.tv_name)));
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.textView_more).getVisibility());
    }

    @Test
    public void aTipGivenFromThePaintersPageShowsInMyRewards() {
        TestSupport.login("13800000001");
        OtherCenterActivity page = open("2", "2");
        TestSupport.waitFor(() -> "王小明".equals(text(page, R.id.tv_name)));
        // Viewed by another logged-in user, the action link reads 打赏 and starts
        // ExceptionalActivity for user 2.
        assertEquals("打赏", text(page, R.id.textView_more));
        page.findViewById(R.id.textView_more).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ExceptionalActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("user_id"));
        ExceptionalActivity tip = Robolectric.buildActivity(ExceptionalActivity.class, started).setup().get();
        // nanoTime makes the message unique, so the reward row can be found among rows left by
        // earlier runs.
        String message = "加油" + System.nanoTime();
        ((EditText) tip.findViewById(R.id.edit_money)).setText("8");
        ((TextView) tip.findViewById(R.id.edit_info)).setText(message);
        tip.findViewById(R.id.btn_commit).performClick();
        Dialog accounts = ShadowDialog.getLatestDialog();
        // Started from this page, the tip screen also shows a bank account, unlike the
        // ExceptionalActivityTest opener, which passes none.
        assertEquals("银行卡：6222000000000002", ((TextView) accounts.findViewById(R.id.tv_bank_account)).getText().toString());
        accounts.findViewById(R.id.btn_ok).performClick();
        // Recording the tip is asynchronous, so the test waits until the tip screen finishes.
        TestSupport.waitFor(tip::isFinishing);

        // With mark 1, the list shows the tip just given. Its row carries the painter's name.
        HelpOtherPersonListActivity mine = Robolectric.buildActivity(HelpOtherPersonListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HelpOtherPersonListActivity.class).putExtra("mark", "1")).setup().get();
        View list = mine.findViewById(R.id.mRecyclerView);
        TestSupport.waitFor(() -> Works.find(list, message) != null);
        assertEquals("王小明", ((TextView) Works.row(Works.find(list, message)).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void generalUserTeacherAndSponsorPagesAndAnUnknownUser() {
        // For a general user the type line shows the job, the city stands alone and the birthday
        // line is hidden.
        OtherCenterActivity user = open("1", "1");
        assertEquals("张三", text(user, R.id.tv_name));
        assertEquals("设计师", text(user, R.id.tv_usertype));
        assertEquals("杭州市", text(user, R.id.tv_city));
        assertEquals(View.GONE, user.findViewById(R.id.tv_birthday).getVisibility());
        assertEquals(R.drawable.ic_sex_man, sexIcon(user));

        // user_type 4 is shown as a teacher and user_type 5 as a sponsor.
        OtherCenterActivity teacher = open("4", "5");
        assertEquals("李芳", text(teacher, R.id.tv_name));
        assertEquals("老师", text(teacher, R.id.tv_usertype));
        assertEquals(R.drawable.ic_sex_woman, sexIcon(teacher));

        OtherCenterActivity sponsor = open("5", "6");
        assertEquals("我的家装饰有限公司", text(sponsor, R.id.tv_name));
        assertEquals("赞助商", text(sponsor, R.id.tv_usertype));

        // An id with no user makes the page toast that the profile could not be fetched.
        open("1", "999999");
        assertEquals("获取用户资料失败", ShadowToast.getTextOfLatestToast());
    }
}
