/*
 * Draws a vertical picker whose rows come from a WheelViewAdapter, and turns drags and flings into
 * a pixel offset that moves the current index. Touch moves and the Scroller both feed scrollBy,
 * which folds the offset into index changes so that it stays within about half a row of zero. Once
 * the Scroller finishes with the finger up, computeScroll starts a short scroll that brings the
 * offset back to zero. onDraw lays out rows around currentItem, shifted by that offset, and reuses
 * the adapter's views slot by slot.
 */
package ralbevel.myhome.views.widgets.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import ralbevel.myhome.views.widgets.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮视图：上下拖动或快速滑动选择一项，松手后停在最近的一项，选中项在中间两条线之间
 */
public class WheelView extends View {

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /**
     * Rows the measured height asks for; onDraw also draws one more row beyond each half.
     */
    private int visibleItems = 5;
    /**
     * Row height in pixels, converted from 40dp in the constructor; every row is measured and
     * drawn at exactly this height.
     */
    private int itemHeight;
    /** 当前项相对中间位置的偏移(像素)，向下为正 */
    private int offset;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    /**
     * Row views from the last draw, indexed by drawing slot rather than by item index, and handed
     * back to the adapter as convertView.
     */
    private List<View> itemViews = new ArrayList<View>();
    /**
     * Only passed to the adapter as the parent argument; it is never added to this view.
     */
    private LinearLayout itemsParent;
    private Scroller scroller;
    /**
     * Scroller Y already applied through scrollBy; computeScroll feeds only the difference, so it
     * is reset to 0 whenever a new scroll starts from 0.
     */
    private int lastScrollerY;
    private VelocityTracker velocityTracker;
    private float lastY;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; it keeps computeScroll from snapping
     * back while the finger holds the wheel.
     */
    private boolean touching;
    private Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        itemsParent = new LinearLayout(context);
        scroller = new Scroller(context);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(2);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        // With no adapter the count is 0, so the index falls back to 0; offset and fling are
        // cleared so no old scroll carries over to the new data.
        if (currentItem >= getItemsCount()) {
            currentItem = 0;
        }
        offset = 0;
        scroller.forceFinished(true);
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (getItemsCount() == 0) {
            return;
        }
        // Out-of-range indexes are clamped, e.g. 9 with 5 items becomes 4, and offset is cleared,
        // so a caller that keeps a partial scroll must restore it afterwards, as scrollBy does.
        index = Math.max(0, Math.min(index, getItemsCount() - 1));
        offset = 0;
        // Listeners hear only real changes, with the old and new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for visibleItems rows, e.g. 5 × 40 = 200 px, but resolveSize lets an
        // exact or smaller parent spec win.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        // Top of the selected row, centred vertically: with a height of 200 px and rows of 40 px
        // it is 80.
        int centerTop = (getHeight() - itemHeight) / 2;
        // With 5 visible rows half is 3, so items currentItem-3 through currentItem+3 are drawn,
        // and a row sliding in from the edge already shows while offset is non-zero.
        int half = visibleItems / 2 + 1;
        int k = 0;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            // Indexes before the first or after the last item take no slot, so k counts only the
            // rows actually drawn.
            if (i < 0 || i >= getItemsCount()) {
                continue;
            }
            View convert = k < itemViews.size() ? itemViews.get(k) : null;
            View view = viewAdapter.getItem(i, convert, itemsParent);
            if (k < itemViews.size()) {
                itemViews.set(k, view);
            } else {
                itemViews.add(view);
            }
            k++;
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            canvas.save();
            // Row i sits (i - currentItem) rows from the centre, moved by offset: with centerTop
            // 80 and offset 10, the next item is drawn at 80 + 40 + 10 = 130.
            canvas.translate(0, centerTop + (i - currentItem) * itemHeight + offset);
            view.draw(canvas);
            canvas.restore();
        }
        // The two lines bound the selected row, above and below the centre slot.
        canvas.drawLine(0, centerTop, width, centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means this view takes no part in the gesture.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                touching = true;
                lastY = event.getY();
                // Keeps an enclosing parent from intercepting the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger movement in pixels is applied directly: moving down raises offset and
                // brings earlier items into the centre.
                scrollBy((int) (event.getY() - lastY));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // The velocity is in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                lastScrollerY = 0;
                // The fling starts at 0, and computeScroll applies its position deltas. Its range
                // of plus or minus the whole list height, e.g. ±400 for 10 rows of 40, reaches
                // past both ends, and scrollBy stops it there.
                scroller.fling(0, 0, 0, (int) velocityTracker.getYVelocity(), 0, 0, -itemHeight * getItemsCount(), itemHeight * getItemsCount());
                velocityTracker.recycle();
                velocityTracker = null;
                invalidate();
                break;
        }
        return true;
    }

    /** 按像素滚动，越过半项时切换当前项，到两端时停住 */
    private void scrollBy(int dy) {
        offset += dy;
        int index = currentItem;
        // Each time offset passes half a row, the previous item becomes current and a row is
        // subtracted: with rows of 40 px, offset 25 becomes -15 and the index drops by one.
        while (offset > itemHeight / 2 && index > 0) {
            offset -= itemHeight;
            index--;
        }
        // The same step in the other direction, stopping at the last item.
        while (offset < -itemHeight / 2 && index < getItemsCount() - 1) {
            offset += itemHeight;
            index++;
        }
        // Nothing may be dragged down past the first item or up past the last; the offset is
        // zeroed there and any fling stops.
        if (index == 0 && offset > 0 || index == getItemsCount() - 1 && offset < 0) {
            offset = 0;
            scroller.forceFinished(true);
        }
        // setCurrentItem clears offset, so the remainder is saved and put back to keep the partial
        // scroll.
        int keep = offset;
        setCurrentItem(index);
        offset = keep;
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Once the scroller is finished, a leftover offset such as 12 px is scrolled by -12 over
        // 200 ms, so the wheel rests on a whole row.
        if (!scroller.computeScrollOffset()) {
            if (offset != 0 && !touching) {
                // 停在最近的一项
                lastScrollerY = 0;
                scroller.startScroll(0, 0, 0, -offset, 200);
                invalidate();
            }
            return;
        }
        // Applies only the movement since the last frame; the invalidate below brings another
        // draw, and with it another computeScroll.
        scrollBy(scroller.getCurrY() - lastScrollerY);
        lastScrollerY = scroller.getCurrY();
        invalidate();
    }
}
