/*
 * Robolectric tests of SearchChildrenFragment, hosted in a bare FragmentActivity and searched
 * through getPainterData against the test server. They check the listed names, which user a tap
 * opens, the empty view, and that a new search replaces a list that already grew by a load-more.
 * The second test creates users, and clean() posts a status change for each one.
 */
package ralbevel.myhome.views.fragment.search;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.tsz.afinal.http.AjaxParams;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.views.FreshData;
import ralbevel.myhome.views.activity.othercenter.OtherCenterActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.Gestures.dragToEnd;
import static ralbevel.myhome.views.Gestures.loading;
import static ralbevel.myhome.views.Gestures.texts;

@RunWith(RobolectricTestRunner.class)
public class SearchChildrenFragmentTest {
    /**
     * Ids of the users the second test created; clean() posts status "1" for each of them after
     * the test.
     */
    private final List<String> children = new ArrayList<>();

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Test
    public void listsLuckyChildrenAndOpensTheTappedOne() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchChildrenFragment page = new SearchChildrenFragment();
        // commitNow attaches the fragment at once, so getView() is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.mRecyclerView);

        page.getPainterData(1, "小花", 1);
        TestSupport.waitFor(() -> texts(list, R.id.tv_name).size() == 1);
        assertEquals("刘小花", texts(list, R.id.tv_name).get(0));
        // The test takes the single result to be at adapter position 3, with the rows before it
        // holding no result.
        TestSupport.waitFor(() -> list.getLayoutManager().findViewByPosition(3) != null);
        list.getLayoutManager().findViewByPosition(3).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OtherCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("user_type"));
        assertEquals("7", next.getStringExtra("user_id"));

        // A term that matches nothing hides the list and shows the empty layout, which quotes the
        // term back.
        page.getPainterData(1, "没有这个词", 1);
        View empty = page.getView().findViewById(R.id.layout_empty);
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("我们没有发现关于“没有这个词”", ((TextView) empty.findViewById(R.id.empty_text)).getText().toString());
    }

    private static AjaxParams params(String... kv) {
        AjaxParams p = new AjaxParams();
        // Arguments come in key-value pairs; an odd count fails on kv[i + 1], for example
        // params("a", "1", "b") at i = 2.
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return p;
    }

    @After
    public void clean() {
        for (String id : children) {
            TestSupport.post(45, UrlConst.UPDATE_CHECK, params("user.id", id, "type", "3", "status", "1"));
        }
    }

    @Test
    public void aNewSearchAfterALoadMoreShowsOnlyTheNewTerm() {
        // Eleven matching children are one more than a page of 10, so reaching all of them needs a
        // load-more.
        for (int i = 0; i < 11; i++) {
            String id = FreshData.user().getUserInfo().getId();
            TestSupport.post(31, UrlConst.ADD_CHILDREN, params("user.id", id, "name", "新小朋友"));
            TestSupport.post(45, UrlConst.UPDATE_CHECK, params("user.id", id, "type", "3", "status", "3"));
            children.add(id);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchChildrenFragment page = new SearchChildrenFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.mRecyclerView);

        page.getPainterData(1, "新小朋友", 1);
        TestSupport.waitFor(() -> texts(list, R.id.tv_name).size() == 10);
        dragToEnd(list, list);
        TestSupport.waitFor(() -> texts(list, R.id.tv_name).size() == 11 && !loading(list));
        // The new term must replace the 11 rows with its single match, not add to them.
        page.getPainterData(1, "小花", 1);
        TestSupport.waitFor(() -> texts(list, R.id.tv_name).equals(Arrays.asList("刘小花")));
    }
}
