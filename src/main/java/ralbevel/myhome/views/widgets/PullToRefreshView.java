package ralbevel.myhome.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包住一个列表(ListView/GridView)：列表在顶部时下拉刷新，在底部时上拉加载更多
 */
public class PullToRefreshView extends LinearLayout {

    private static final int IDLE = 0;
    private static final int HEADER_REFRESHING = 1;
    private static final int FOOTER_REFRESHING = 2;

    private TextView headerView;
    private TextView footerView;
    private AdapterView<?> adapterView;
    private int barHeight;
    private int touchSlop;
    private float lastY;
    private boolean pulling;
    private boolean pullDown;
    private int state = IDLE;
    private boolean enablePullTorefresh = true;
    private boolean enablePullLoadMoreDataStatus = true;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = newBar(context);
        footerView = newBar(context);
    }

    private TextView newBar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(0xFF999999);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        headerParams.topMargin = -barHeight;
        addView(headerView, 0, headerParams);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AdapterView) {
                adapterView = (AdapterView<?>) getChildAt(i);
            }
        }
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        footerParams.bottomMargin = -barHeight;
        addView(footerView, footerParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 列表占满整个控件，头部和底部都在可见区域之外
        if (adapterView != null) {
            int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            adapterView.measure(MeasureSpec.makeMeasureSpec(adapterView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != IDLE || adapterView == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if ((dy > touchSlop && enablePullTorefresh && isListTop())
                        || (dy < -touchSlop && enablePullLoadMoreDataStatus && isListBottom())) {
                    lastY = ev.getY();
                    pulling = true;
                    pullDown = dy > 0;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int scroll = getScrollY() - (int) ((ev.getY() - lastY) / 2);
                lastY = ev.getY();
                scroll = pullDown ? Math.min(scroll, 0) : Math.max(scroll, 0);
                scrollTo(0, scroll);
                if (scroll < 0) {
                    headerView.setText(-scroll >= barHeight ? "松开刷新" : "下拉刷新");
                } else {
                    footerView.setText(scroll >= barHeight ? "松开加载" : "上拉加载更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (getScrollY() <= -barHeight) {
                    state = HEADER_REFRESHING;
                    headerView.setText("正在刷新...");
                    scrollTo(0, -barHeight);
                    if (onHeaderRefreshListener != null) {
                        onHeaderRefreshListener.onHeaderRefresh(this);
                    }
                } else if (getScrollY() >= barHeight) {
                    state = FOOTER_REFRESHING;
                    footerView.setText("正在加载...");
                    scrollTo(0, barHeight);
                    if (onFooterRefreshListener != null) {
                        onFooterRefreshListener.onFooterRefresh(this);
                    }
                } else {
                    scrollTo(0, 0);
                }
                break;
        }
        return true;
    }

    private boolean isListTop() {
        View first = adapterView.getChildAt(0);
        return first == null || (adapterView.getFirstVisiblePosition() == 0 && first.getTop() >= adapterView.getPaddingTop());
    }

    private boolean isListBottom() {
        int count = adapterView.getChildCount();
        if (count == 0) {
            return true;
        }
        View last = adapterView.getChildAt(count - 1);
        return adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
                && last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom();
    }

    public void onHeaderRefreshComplete() {
        state = IDLE;
        scrollTo(0, 0);
    }

    public void onFooterRefreshComplete() {
        state = IDLE;
        scrollTo(0, 0);
    }

    public void setEnablePullTorefresh(boolean enable) {
        enablePullTorefresh = enable;
    }

    public void setEnablePullLoadMoreDataStatus(boolean enable) {
        enablePullLoadMoreDataStatus = enable;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        onFooterRefreshListener = listener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
