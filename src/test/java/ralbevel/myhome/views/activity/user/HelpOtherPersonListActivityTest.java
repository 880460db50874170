/*
 * Checks the list of rewards the logged-in user gave (mark 1). Eleven tips sharing one nanoTime
 * tag are seeded, and the newest row is checked for the painter's name and amount. That row's
 * account label opens a dialog with three payment accounts, which closes on OK. Dragging the list
 * must then bring in the oldest tip.
 */
package ralbevel.myhome.views.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class HelpOtherPersonListActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Test
    public void myRewardsArePagedAndARowShowsThePaintersAccounts() {
        String tag = "第" + System.nanoTime() + "次";
        // i runs from 0 to 10, so the amounts go from 5 to 15, and tag+10 is the 15 one asserted
        // below.
        for (int i = 0; i <= 10; i++) Works.tip("3", "2", 5 + i, tag + i, "1");
        TestSupport.login("13800000003");
        HelpOtherPersonListActivity a = Robolectric.buildActivity(HelpOtherPersonListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HelpOtherPersonListActivity.class).putExtra("mark", "1")).setup().get();
        assertEquals("我打赏的小画家", ((TextView) a.findViewById(R.id.textView_title)).getText().toString());
        View list = a.findViewById(R.id.mRecyclerView);
        // The last tip added is expected without scrolling, while tag+0 is only looked for after
        // the drag.
        TestSupport.waitFor(() -> Works.find(list, tag + 10) != null);
        View row = Works.row(Works.find(list, tag + 10));
        assertEquals("王小明", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("￥15", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        row.findViewById(R.id.tv_account).performClick();
        Dialog accounts = ShadowDialog.getLatestDialog();
        assertEquals("支付宝：13800000002", ((TextView) accounts.findViewById(R.id.tv_alipay_account)).getText().toString());
        assertEquals("微信：wx_xiaoming", ((TextView) accounts.findViewById(R.id.tv_wx_account)).getText().toString());
        assertEquals("银行卡：6222000000000002", ((TextView) accounts.findViewById(R.id.tv_bank_account)).getText().toString());
        accounts.findViewById(R.id.btn_ok).performClick();
        assertFalse(accounts.isShowing());

        // Dragging by -3000 must bring in the first tip added, tag+0, which the test waits for.
        Works.drag(list, -3000);
        TestSupport.waitFor(() -> Works.find(list, tag + 0) != null);
    }
}
