/*
 * Opens the activity list screen with a type extra and checks the title for that type, the list's
 * paging and the tap into H5Activity. For type "1", the first load gives ten rows, dragging to the
 * end adds two for twelve, and pull to refresh goes back to the first page of ten. Type "2" lists
 * two rows under its own title.
 */
package ralbevel.myhome.views.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.views.fragment.HomePageFragmentTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.Gestures.dragToEnd;
import static ralbevel.myhome.views.Gestures.texts;

@RunWith(RobolectricTestRunner.class)
public class HActivitysActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private static HActivitysActivity start(String type) {
        // Builds and sets up the screen with the given type extra; setup triggers its first load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HActivitysActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(HActivitysActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheActivitiesOfItsTypeWithRefreshAndLoadMore() {
        HActivitysActivity a = start("1");
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        assertEquals("赛区活动", ((TextView) a.findViewById(R.id.textView_title)).getText().toString());
        TestSupport.waitFor(() -> texts(list, R.id.tv_title).size() == 10);
        // The list is dragged to its own end to trigger load-more.
        dragToEnd(list, list);
        TestSupport.waitFor(() -> texts(list, R.id.tv_title).size() == 12);
        HomePageFragmentTest.pullToRefresh(list);
        // Waits both for the reset to ten rows and for position 1 to be laid out, since the click
        // below needs that view.
        TestSupport.waitFor(() -> texts(list, R.id.tv_title).size() == 10 && list.getLayoutManager().findViewByPosition(1) != null);
        list.getLayoutManager().findViewByPosition(1).performClick();
        // The tapped row must open H5Activity with the list's title and a URL ending in id 2003.
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("赛区活动", page.getStringExtra("title_h5"));
        assertTrue(page.getStringExtra("url_h5").endsWith("activity.do?id=2003"));

        HActivitysActivity charity = start("2");
        assertEquals("公益活动", ((TextView) charity.findViewById(R.id.textView_title)).getText().toString());
        RecyclerView list2 = charity.findViewById(R.id.mRecyclerView);
        TestSupport.waitFor(() -> texts(list2, R.id.tv_title).size() == 2);
    }
}
