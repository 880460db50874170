/*
 * ListView version of the pull container. It supplies the inner list and tells the base class when
 * the list is scrolled fully to its top or bottom. An empty view is moved into the frame that
 * holds the list. The inner list redirects its own setEmptyView to this class, so every path
 * performs that move.
 */
package ralbevel.myhome.views.widgets.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import ralbevel.myhome.views.widgets.pullToRefresh.internal.EmptyViewMethodAccessor;

/**
 * 可下拉刷新/上拉加载的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new InternalListView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        View first = list.getChildAt(0);
        // No child rows counts as being at the top; otherwise the first adapter row must be shown
        // with its top not above the top padding.
        return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int count = list.getChildCount();
        // An empty list also counts as being at the bottom.
        if (count == 0) {
            return true;
        }
        View last = list.getChildAt(count - 1);
        // The last adapter row must be on screen, with its bottom no lower than the edge of the
        // list's bottom padding.
        return list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /**
     * 空视图放在列表所在的FrameLayout里，列表没有数据时由ListView显示它
     */
    public void setEmptyView(View emptyView) {
        // A null view skips the move and is handed on to the list as is. A view held by another
        // parent is first removed from it, then added over the list in the same frame.
        if (emptyView != null) {
            if (emptyView.getParent() instanceof ViewGroup && emptyView.getParent() != getRefreshableViewWrapper()) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            if (emptyView.getParent() == null) {
                getRefreshableViewWrapper().addView(emptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        ((EmptyViewMethodAccessor) getRefreshableView()).setEmptyViewInternal(emptyView);
    }

    /** 直接对内部ListView调用setEmptyView时也走外层的setEmptyView */
    private class InternalListView extends ListView implements EmptyViewMethodAccessor {

        InternalListView(Context context) {
            super(context);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Routes to the outer method so the view is moved into the frame. That method comes
            // back through setEmptyViewInternal, which reaches the ListView version without
            // looping.
            PullToRefreshListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
