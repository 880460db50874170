package ralbevel.myhome.views;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ralbevel.myhome.TestSupport;

import static org.robolectric.Shadows.shadowOf;

/** A finger on the screen: drags that pull lists down (refresh) or up (load more); what lists and toasts show. */
public final class Gestures {
    private Gestures() {
    }

    /** One drag of dy pixels (positive = downwards) from the middle of the view, then the finger lifts. */
    public static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = dy > 0 ? v.getHeight() / 4f : v.getHeight() * 3 / 4f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Drags on v until the list shows its last row, then once more (which asks for the next page). */
    public static void dragToEnd(View v, View list) {
        for (int i = 0; i < 30 && list.canScrollVertically(1); i++) {
            drag(v, -v.getHeight() / 2);
        }
        drag(v, -v.getHeight() / 2);
    }

    /** A load-more is under way while the list's footer (its last row) shows. */
    public static boolean loading(RecyclerView rv) {
        View footer = rv.getLayoutManager().findViewByPosition(rv.getAdapter().getItemCount() - 1);
        return footer != null && footer.getVisibility() == View.VISIBLE;
    }

    /** The text of one view in every item row of a list (not its headers), as each row shows it when scrolled into view. */
    @SuppressWarnings("unchecked")
    public static List<String> texts(RecyclerView rv, int id) {
        RecyclerView.Adapter a = rv.getAdapter();
        List<String> l = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            if (a.getItemViewType(i) < 0) {
                continue;
            }
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            TextView tv = h.itemView.findViewById(id);
            l.add(tv.getText().toString());
        }
        return l;
    }

    /** Waits for a toast with this text, then forgets the toasts shown so far. */
    public static void toast(String text) {
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0 && text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }
}
