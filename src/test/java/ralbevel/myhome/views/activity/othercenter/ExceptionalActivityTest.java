/*
 * Tests the tip screen. The screen takes an amount and a message and checks them, shows a dialog
 * with the receiver's payment accounts and, on confirm, records the tip on the server and
 * finishes. open() passes the extras the screen reads, and commit() fills both fields, clicks
 * submit and, when given a text, checks the latest toast. The first test walks the check messages
 * and a full tip, whose record is then read back from the server. The second shows that a tip to
 * oneself is refused after confirm, with the screen left open.
 */
package ralbevel.myhome.views.activity.othercenter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.tsz.afinal.http.AjaxParams;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.views.FreshData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExceptionalActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** Starts the tip screen with the extras its code reads (no bank account given). */
    private static ExceptionalActivity open(String receiver, int type) {
        // No bank-account extra is put, so the accounts dialog's bank row stays hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExceptionalActivity.class)
                .putExtra("title", "打赏").putExtra("alipayAccount", "13800000002").putExtra("weChatAccount", "wx_xiaoming")
                .putExtra("user_id", receiver).putExtra("type", type);
        return Robolectric.buildActivity(ExceptionalActivity.class, intent).setup().get();
    }

    private static void commit(ExceptionalActivity tip, String money, String message, String toast) {
        ((EditText) tip.findViewById(R.id.edit_money)).setText(money);
        ((TextView) tip.findViewById(R.id.edit_info)).setText(message);
        tip.findViewById(R.id.btn_commit).performClick();
        // A null toast skips the check; callers pass null where the submit opens a dialog instead.
        if (toast != null) {
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void tipShowsTheAccountsAndIsRecorded() {
        String receiver = FreshData.user().getUserInfo().getId();
        TestSupport.login(FreshData.user().getLoginMobile());
        ExceptionalActivity tip = open(receiver, 1);
        assertEquals("打赏金额", ((TextView) tip.findViewById(R.id.tv_type_method)).getText().toString());
        // Each invalid input stops at its own toast: first an empty amount, then an empty message
        // with a valid amount, then a zero amount.
        commit(tip, "", "加油", "打赏金额不能为空");
        commit(tip, "20", "", "您的寄语不能为空");
        commit(tip, "0", "加油", "打赏金额不能为0");
        // A decimal amount such as 1.5 gives no toast here and opens a dialog. The dialog is
        // dismissed so the next submit's dialog is the latest one.
        commit(tip, "1.5", "加油", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        commit(tip, "20", "画得真棒，加油！", null);
        Dialog accounts = ShadowDialog.getLatestDialog();
        assertTrue(accounts.isShowing());
        assertEquals("直接打给小画家", text(accounts, R.id.tv_title_3));
        assertEquals("支付宝：13800000002", text(accounts, R.id.tv_alipay_account));
        assertEquals("微信：wx_xiaoming", text(accounts, R.id.tv_wx_account));
        // No bank account was passed, so only the Alipay and WeChat lines show.
        assertEquals(View.GONE, accounts.findViewById(R.id.tv_bank_account).getVisibility());
        accounts.findViewById(R.id.btn_ok).performClick();
        // Recording the tip is a server call, so the success toast is polled for before checking
        // that the screen finishes.
        TestSupport.waitFor(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(tip.isFinishing());

        AjaxParams p = new AjaxParams();
        p.put("userTo.id", receiver);
        p.put("type", "1");
        // Reads the receiver's tips of type 1 back from the server. The raw JSON must hold the
        // message and a money value of 20, and it doubles as the failure message.
        String list = TestSupport.post(63, UrlConst.ACCOUNT_HELPME, p).getData();
        assertTrue(list, list.contains("画得真棒，加油！") && list.contains("\"money\":20"));
    }

    @Test
    public void helpingYourselfIsRefused() {
        // The logged-in user is also the receiver, which is what makes the tip a self-tip.
        String me = TestSupport.login(FreshData.user().getLoginMobile()).getUserInfo().getId();
        ExceptionalActivity help = open(me, 2);
        // Type 2 changes the amount label and the dialog title used below.
        assertEquals("帮助金额", ((TextView) help.findViewById(R.id.tv_type_method)).getText().toString());
        commit(help, "50", "祝你梦想成真", null);
        Dialog accounts = ShadowDialog.getLatestDialog();
        assertEquals("直接打给幸运小朋友", text(accounts, R.id.tv_title_3));
        accounts.findViewById(R.id.btn_ok).performClick();
        // Confirming a tip to oneself toasts a refusal and closes the dialog, but the screen stays
        // open.
        assertEquals("不能给自己打赏喔~", ShadowToast.getTextOfLatestToast());
        assertTrue(!help.isFinishing() && !accounts.isShowing());
    }
}
