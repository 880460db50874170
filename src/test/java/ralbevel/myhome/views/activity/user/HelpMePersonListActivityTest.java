/*
 * Checks the person list chosen by the mark extra: mark 1 lists rewards to the logged-in user and
 * mark 2 lists helpers. The first part seeds a five-line reward message through Works.tip and
 * finds its row. It checks the giver, amount and account label, expands the text and opens the
 * giver's profile. The second part logs in as a user with no helpers and expects the empty layout
 * with its message.
 */
package ralbevel.myhome.views.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.views.activity.othercenter.OtherCenterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpMePersonListActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private static HelpMePersonListActivity open(String mark) {
        return Robolectric.buildActivity(HelpMePersonListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HelpMePersonListActivity.class).putExtra("mark", mark)).setup().get();
    }

    @Test
    public void rewardsToMeShowTheirMessageAndGiverAndAnEmptyHelpListSaysSo() {
        // Five lines give the row an expand link, and nanoTime makes the message unique, so
        // Works.find locates exactly this row.
        String message = "第一行" + System.nanoTime() + "\n第二行\n第三行\n第四行\n第五行";
        Works.tip("3", "2", 12, message, "1");
        TestSupport.login("13800000002");
        HelpMePersonListActivity a = open("1");
        assertEquals("打赏我的人", ((TextView) a.findViewById(R.id.textView_title)).getText().toString());
        View list = a.findViewById(R.id.mRecyclerView);
        TestSupport.waitFor(() -> Works.find(list, message) != null);
        View row = Works.row(Works.find(list, message));
        assertEquals("李小红", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("￥12", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("小画家", ((TextView) row.findViewById(R.id.tv_account)).getText().toString());
        // Clicking the expand text must turn it into the collapse text, which is looked for in the
        // same row.
        Works.find(row, "展开").performClick();
        TestSupport.waitFor(() -> Works.find(row, "收起") != null);
        row.findViewById(R.id.head_pic).performClick();
        Intent other = shadowOf(a).getNextStartedActivity();
        assertEquals(OtherCenterActivity.class.getName(), other.getComponent().getClassName());
        // The profile opens for user 3, the first argument given to Works.tip.
        assertEquals("3", other.getStringExtra("user_id"));

        TestSupport.login("13800000004");
        HelpMePersonListActivity help = open("2");
        TestSupport.waitFor(() -> help.findViewById(R.id.layout_empty).isShown());
        assertEquals("帮助我的人", ((TextView) help.findViewById(R.id.textView_title)).getText().toString());
        assertEquals("还没有人帮助你哦！", ((TextView) help.findViewById(R.id.tvEmpty)).getText().toString());
    }
}
