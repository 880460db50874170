/*
 * Vertical layout holding a header bar, a wrapper around the subclass's content view, and a footer
 * bar. Both bars sit just outside the visible area and are revealed by scrolling the whole
 * container. onInterceptTouchEvent decides when a pull begins, based on the mode, a move past the
 * touch slop and the subclass's isReadyForPull checks. onTouchEvent then follows the finger at
 * half speed and, on release, either snaps back or enters the refreshing state, parks the bar in
 * view and calls the listener. While refreshing no new pull can start until onRefreshComplete
 * clears the flag and scrolls back.
 */
package ralbevel.myhome.views.widgets.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载的容器：内容视图(由子类创建)在顶部时可下拉，在底部时可上拉，
 * 拉过提示栏的高度松手即回调OnRefreshListener2，调用onRefreshComplete后收回
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Sets which pulls are allowed: only down at the top, only up at the bottom, or both.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private T refreshableView;
    private FrameLayout refreshableViewWrapper;
    private TextView headerLayout;
    private TextView footerLayout;
    /**
     * 50 dp in pixels, for example 150 px at density 3. It is both the bars' height and the
     * distance a pull must reach.
     */
    private int barHeight;
    private int touchSlop;
    private float lastY;
    private boolean pulling;
    /**
     * True when the current pull reveals the header, false when it reveals the footer.
     */
    private boolean pullDown;
    private boolean refreshing;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = newBar(context);
        footerLayout = newBar(context);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        // The negative margin puts the header just above the top edge, and a negative scrollY
        // brings it into view; the footer's bottom margin does the same below.
        headerParams.topMargin = -barHeight;
        super.addView(headerLayout, -1, headerParams);
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Zero height with weight 1 lets the wrapper take all the height left between the bars.
        super.addView(refreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        footerParams.bottomMargin = -barHeight;
        super.addView(footerLayout, -1, footerParams);
    }

    private TextView newBar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(0xFF999999);
        return bar;
    }

    /**
     * Called from this class's constructor, before the subclass's own constructor body and field
     * initializers run.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, touches pass on to the content.
        if (refreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // dy is measured from the down point. With a 24 px slop, a 30 px downward move at
                // the top starts a pull-down unless the mode is PULL_FROM_END.
                boolean canStart = mode != Mode.PULL_FROM_END && dy > touchSlop && isReadyForPullStart();
                boolean canEnd = mode != Mode.PULL_FROM_START && dy < -touchSlop && isReadyForPullEnd();
                if (canStart || canEnd) {
                    // Restarting from here keeps the slop distance out of the pull.
                    lastY = ev.getY();
                    pulling = true;
                    pullDown = canStart;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only pulls that interception has started are handled here.
        if (!pulling) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moves at half speed: a 100 px downward finger move lowers scrollY by 50.
                int scroll = getScrollY() - (int) ((ev.getY() - lastY) / 2);
                lastY = ev.getY();
                // A pull-down may only reach negative scroll and a pull-up only positive, so
                // moving back past the start can't reveal the other bar.
                scroll = pullDown ? Math.min(scroll, 0) : Math.max(scroll, 0);
                scrollTo(0, scroll);
                if (pullDown) {
                    headerLayout.setText(-scroll >= barHeight ? "松开刷新" : "下拉刷新");
                } else {
                    footerLayout.setText(scroll >= barHeight ? "松开加载" : "上拉加载更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // Released before the bar is fully shown: with a 150 px bar, a scrollY of -120
                // just snaps back with no callback.
                if (Math.abs(getScrollY()) < barHeight) {
                    scrollTo(0, 0);
                    break;
                }
                refreshing = true;
                if (pullDown) {
                    headerLayout.setText("正在刷新...");
                    // Parks the bar exactly in view until onRefreshComplete is called.
                    scrollTo(0, -barHeight);
                    if (onRefreshListener2 != null) {
                        onRefreshListener2.onPullDownToRefresh(this);
                    }
                } else {
                    footerLayout.setText("正在加载...");
                    scrollTo(0, barHeight);
                    if (onRefreshListener2 != null) {
                        onRefreshListener2.onPullUpToRefresh(this);
                    }
                }
                break;
        }
        return true;
    }
}
