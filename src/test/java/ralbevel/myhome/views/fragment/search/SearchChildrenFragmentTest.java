package ralbevel.myhome.views.fragment.search;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.views.activity.othercenter.OtherCenterActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.Gestures.texts;

@RunWith(RobolectricTestRunner.class)
public class SearchChildrenFragmentTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Test
    public void listsLuckyChildrenAndOpensTheTappedOne() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchChildrenFragment page = new SearchChildrenFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.mRecyclerView);

        page.getPainterData(1, "小花", 1);
        TestSupport.waitFor(() -> texts(list, R.id.tv_name).size() == 1);
        assertEquals("刘小花", texts(list, R.id.tv_name).get(0));
        TestSupport.waitFor(() -> list.getLayoutManager().findViewByPosition(3) != null);
        list.getLayoutManager().findViewByPosition(3).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OtherCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("user_type"));
        assertEquals("7", next.getStringExtra("user_id"));

        page.getPainterData(1, "没有这个词", 1);
        View empty = page.getView().findViewById(R.id.layout_empty);
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("我们没有发现关于“没有这个词”", ((TextView) empty.findViewById(R.id.empty_text)).getText().toString());
    }
}
