/*
 * Checks the user's works screen, whose fragmentsList holds four tabs read by index through tab().
 * The first test creates two works and waits until each tab shows what it should: tab 0 empty, tab
 * 1 an existing work, tab 2 the new ones and tab 3 a rejected one with its reason. It then opens a
 * row's detail, submits each new work from its status button and opens the upload rules from the
 * rejected row. The second test detaches and reattaches every tab fragment and expects the content
 * to load again.
 */
package ralbevel.myhome.views.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.views.activity.UploadStandardActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyProductListActivtyTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Fragment.getView is null until the fragment's view is created, so each wait calls this again
     * instead of keeping a view.
     */
    private static View tab(MyProductListActivty a, int i) {
        return a.fragmentsList.get(i).getView();
    }

    @After
    public void close() {
        Works.closeAll();
    }

    @Test
    public void tabsListWorksByStatusRowsOpenAndTheRowsButtonSubmitsThatWork() {
        TestSupport.login("13800000004");
        String older = Works.add("103", "旧作" + System.nanoTime()), newer = Works.add("103", "新作" + System.nanoTime());
        String olderName = "《" + Works.get(older).getWorksName() + "》", newerName = "《" + Works.get(newer).getWorksName() + "》";
        MyProductListActivty a = Works.open(MyProductListActivty.class, null);
        assertEquals("参赛作品", ((TextView) a.findViewById(R.id.textView_title)).getText().toString());
        // A single wait covers every tab's expected row before any row is used.
        TestSupport.waitFor(() -> Works.find(tab(a, 2), olderName) != null && Works.find(tab(a, 2), newerName) != null
                && Works.find(tab(a, 1), "《小猫咪》") != null && Works.find(tab(a, 3), "未通过原因") != null);
        assertEquals("没有已参赛作品", ((TextView) tab(a, 0).findViewById(R.id.empty_text)).getText().toString());
        assertTrue(tab(a, 0).findViewById(R.id.layout_empty).isShown());
        Works.row(Works.find(tab(a, 1), "《小猫咪》")).performClick();
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductionInfoActivity.class.getName(), info.getComponent().getClassName());
        // The detail intent carries the clicked row's work id, owner id and artist id.
        assertEquals("1008", info.getStringExtra("work_id"));
        assertEquals("4", info.getStringExtra("user_id"));
        assertEquals("103", info.getStringExtra("artist_id"));

        Works.row(Works.find(tab(a, 2), olderName)).findViewById(R.id.tv_product_status).performClick();
        // Submitting the older work must set only its own status to 2; the newer work stays at 1
        // until its own button is clicked.
        TestSupport.waitFor(() -> "2".equals(Works.get(older).getWorksStatus()));
        assertEquals("1", Works.get(newer).getWorksStatus());
        // After the submit, the older work leaves tab 2 and appears in tab 1.
        TestSupport.waitFor(() -> Works.find(tab(a, 1), olderName) != null && Works.find(tab(a, 2), olderName) == null);
        assertTrue(ShadowToast.showedToast("已提交审核"));
        Works.row(Works.find(tab(a, 2), newerName)).findViewById(R.id.tv_product_status).performClick();
        TestSupport.waitFor(() -> "2".equals(Works.get(newer).getWorksStatus()));

        Works.row(Works.find(tab(a, 3), "未通过原因")).findViewById(R.id.tv_guifan).performClick();
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(UploadStandardActivity.class.getName(), rules.getComponent().getClassName());
        UploadStandardActivity standard = Robolectric.buildActivity(UploadStandardActivity.class, rules).setup().get();
        standard.findViewById(R.id.textView_ok).performClick();
        assertTrue(standard.isFinishing());
        // Confirming the rules screen finishes it with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(standard).getResultCode());
    }

    @Test
    public void tabsWhoseViewsAreRebuiltLoadAgain() {
        TestSupport.login("13800000004");
        MyProductListActivty a = Works.open(MyProductListActivty.class, null);
        TestSupport.waitFor(() -> Works.find(tab(a, 1), "《小猫咪》") != null && Works.find(tab(a, 3), "未通过原因") != null);
        FragmentManager tabs = a.getSupportFragmentManager();
        for (Fragment f : a.fragmentsList) {
            // commitNow runs each detach and attach at once, so every tab's view is torn down and
            // rebuilt before the wait begins.
            tabs.beginTransaction().detach(f).commitNow();
            tabs.beginTransaction().attach(f).commitNow();
        }
        TestSupport.waitFor(() -> Works.find(tab(a, 1), "《小猫咪》") != null && Works.find(tab(a, 3), "未通过原因") != null);
    }
}
