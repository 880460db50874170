/*
 * Robolectric tests of the search screen against the test server. A query typed into the search
 * box fills a works page and a painters page, each a fragment whose RecyclerView rows open the
 * matching detail screen. Each test builds its own activity. The load-more test also creates fresh
 * works and painters, and records them in fields that clean() undoes after every test.
 */
package ralbevel.myhome.views.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import net.tsz.afinal.http.AjaxParams;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.bean.data.ProductInfo;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.views.FreshData;
import ralbevel.myhome.views.activity.othercenter.OtherCenterActivity;
import ralbevel.myhome.views.activity.user.ProductionInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.Gestures.dragToEnd;
import static ralbevel.myhome.views.Gestures.loading;
import static ralbevel.myhome.views.Gestures.texts;

@RunWith(RobolectricTestRunner.class)
public class SearchInfoActivityTest {
    /**
     * Works made by the load-more test; it stays null in the other tests, so clean() has nothing
     * to delete for them.
     */
    private List<ProductInfo> works;
    /**
     * Ids of the painters the load-more test creates; clean() posts a status update for each one.
     */
    private final List<String> painters = new ArrayList<>();

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @After
    public void clean() {
        if (works != null) {
            FreshData.delete(works);
        }
        // Posts status "1" for every recorded painter, the counterpart of the status "3" post made
        // when that painter was created.
        for (String id : painters) {
            TestSupport.post(45, UrlConst.UPDATE_CHECK, params("user.id", id, "type", "2", "status", "1"));
        }
    }

    private static AjaxParams params(String... kv) {
        AjaxParams p = new AjaxParams();
        // Reads the arguments as key, value pairs, so params("a", "1", "b", "2") puts a=1 and b=2;
        // the array must have an even length, or the last key reads past its end.
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return p;
    }

    private static void search(SearchInfoActivity a, String words) {
        EditText edit = a.findViewById(R.id.edit_search_content);
        edit.setText(words);
        // Starts the search the way the keyboard's search key would, by sending IME_ACTION_SEARCH
        // to the box.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static RecyclerView list(SearchInfoActivity a, int page) {
        // Page 0 is the works fragment and page 1 the painters fragment; getView() is non-null
        // only once that fragment's view exists.
        return a.fragmentList.get(page).getView().findViewById(R.id.mRecyclerView);
    }

    private static Intent tap(SearchInfoActivity a, RecyclerView rv, int item) {
        // Layout position item + 1 holds the wanted result, so one row sits before the first
        // result; the wait covers rows still being laid out after an asynchronous load.
        TestSupport.waitFor(() -> rv.getLayoutManager().findViewByPosition(item + 1) != null);
        rv.getLayoutManager().findViewByPosition(item + 1).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap is checked against its
        // own intent.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void searchesWorksAndPaintersAndOpensAResult() {
        SearchInfoActivity a = Robolectric.buildActivity(SearchInfoActivity.class).setup().get();
        // A query of spaces only is rejected with a toast before any request is made.
        search(a, "  ");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        search(a, "小红");
        RecyclerView works = list(a, 0), artists = list(a, 1);
        // Waits until both works matching 小红 are listed; their order isn't fixed, so the names are
        // sorted before comparing.
        TestSupport.waitFor(() -> texts(works, R.id.tv_name).size() == 2);
        assertEquals(Arrays.asList("我和妈妈", "海底世界"), sorted(texts(works, R.id.tv_name)));
        Intent work = tap(a, works, 0);
        assertEquals(ProductionInfoActivity.class.getName(), work.getComponent().getClassName());
        // Either of the two works may be the first row, so its id may be 1003 or 1004.
        assertTrue(Arrays.asList("1003", "1004").contains(work.getStringExtra("work_id")));
        assertEquals("3", work.getStringExtra("user_id"));

        ((RadioGroup) a.findViewById(R.id.group_production)).getChildAt(1).performClick();
        // Clicking the group's second radio button moves the pager to page 1.
        assertEquals(1, a.viewPager_search_info.getCurrentItem());
        TestSupport.waitFor(() -> texts(artists, R.id.tv_name).size() == 1);
        assertEquals("李小红", texts(artists, R.id.tv_name).get(0));
        Intent painter = tap(a, artists, 0);
        assertEquals(OtherCenterActivity.class.getName(), painter.getComponent().getClassName());
        assertEquals("2", painter.getStringExtra("user_type"));
        assertEquals("3", painter.getStringExtra("user_id"));

        // A query with no match shows the empty layout on the current painters page, quoting the
        // query back.
        search(a, "没有这个词");
        View empty = a.fragmentList.get(1).getView().findViewById(R.id.layout_empty);
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("我们没有发现关于“没有这个词”", ((TextView) empty.findViewById(R.id.empty_text)).getText().toString());
    }

    private static List<String> sorted(List<String> l) {
        // Sorts in place and returns the same list, so the list passed in is changed too.
        Collections.sort(l);
        return l;
    }

    @Test
    public void loadMoreAddsTheNextPageAndANewSearchStartsOver() {
        // Eleven works, one more than the first page of 10 that each list shows, so loading more
        // has exactly one row to add.
        works = FreshData.works(11);
        for (int i = 0; i < 11; i++) {
            String id = FreshData.user().getUserInfo().getId();
            // Each fresh painter enters a work under the name 新画家, then gets the status "3" update
            // that clean() later reverses.
            TestSupport.post(6, UrlConst.ADD_COMPETITION, params("userId", id, "name", "新画家", "work_name", "画",
                    "worksPath", UrlConst.SERVICE_URL + "pic/fresh.png"));
            TestSupport.post(45, UrlConst.UPDATE_CHECK, params("user.id", id, "type", "2", "status", "3"));
            painters.add(id);
        }
        SearchInfoActivity a = Robolectric.buildActivity(SearchInfoActivity.class).setup().get();
        // The same steps run for page 0 (works), then page 1 (painters).
        for (int page = 0; page < 2; page++) {
            RecyclerView rv = list(a, page);
            if (page == 1) {
                // switching pages re-runs the last query on the painters' page
                ((RadioGroup) a.findViewById(R.id.group_production)).getChildAt(1).performClick();
                TestSupport.waitFor(() -> texts(rv, R.id.tv_name).equals(Arrays.asList("李小红")));
            }
            // Page 0 searches 新作, and page 1 searches the name every fresh painter was given.
            search(a, page == 0 ? "新作" : "新画家");
            TestSupport.waitFor(() -> texts(rv, R.id.tv_name).size() == 10);
            // Dragging the list to its end asks for the next page, which takes the count from 10
            // to 11.
            dragToEnd(rv, rv);
            // a last drag may ask for one more (empty) page: its answer would empty the next search's list
            TestSupport.waitFor(() -> texts(rv, R.id.tv_name).size() == 11 && !loading(rv));
            // A search for 小红 must then replace the 11 rows with its own result: 2 works on page 0
            // or 1 painter on page 1.
            int found = page == 0 ? 2 : 1;
            search(a, "小红");
            TestSupport.waitFor(() -> texts(rv, R.id.tv_name).size() == found);
        }
    }

    @Test
    public void aRecreatedScreenSearchesOnThePagesItShows() {
        ActivityController<SearchInfoActivity> controller = Robolectric.buildActivity(SearchInfoActivity.class).setup();
        // recreate() replaces the activity with a new instance, so get() has to come after it; the
        // new fragments' views may not exist yet, hence the wait before the search.
        controller.recreate();
        SearchInfoActivity a = controller.get();
        TestSupport.waitFor(() -> a.fragmentList.get(0).getView() != null);
        search(a, "小红");
        RecyclerView works = list(a, 0);
        TestSupport.waitFor(() -> texts(works, R.id.tv_name).size() == 2);
        controller.destroy();
    }
}
