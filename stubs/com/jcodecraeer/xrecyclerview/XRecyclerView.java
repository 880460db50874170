// Stand-in for XRecyclerView: a RecyclerView with a pull-down refresh header, added header views and a load-more footer; written from this app's callers.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH = -10001;
    private static final int TYPE_FOOTER = -10002;
    private static final int TYPE_HEADER = -20000;

    // Position 0 is always the refresh header (0 high unless pulled), then the added headers,
    // the adapter's items and the footer.
    private final List<View> headers = new ArrayList<View>();
    private LinearLayout refreshHeader;
    private ImageView arrow;
    private TextView refreshText;
    private LinearLayout footer;
    private int refreshHeight;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingData;
    private View emptyView;
    private View scaleView;
    private float scaleHeight;
    private float lastY = -1;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
            checkEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        refreshHeight = (int) (60 * density);
        refreshHeader = new LinearLayout(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        arrow = new ImageView(context);
        refreshHeader.addView(arrow);
        refreshText = new TextView(context);
        refreshText.setText("下拉刷新");
        refreshHeader.addView(refreshText);
        footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView loadingText = new TextView(context);
        loadingText.setText("正在加载...");
        footer.addView(loadingText);
        footer.setVisibility(GONE);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            footer.setVisibility(GONE);
        }
    }

    // The original offers several animated indicators; this one has one plain look.
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * The style is ignored in this stub and the load-more footer always shows a small platform
     * ProgressBar with fixed text, whereas XRecyclerView applies the chosen indicator style to its
     * load-more footer.
     */
    public void setLaodingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        arrow.setImageResource(resId);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setEmptyView(View view) {
        emptyView = view;
        checkEmpty();
    }

    // The view grows with the pull: scale 1 + pulled height / height.
    public void setScaleView(View view, float height) {
        scaleView = view;
        scaleHeight = height;
    }

    public void refreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void loadMoreComplete() {
        loadingData = false;
        footer.setVisibility(GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.inner.unregisterAdapterDataObserver(observer);
        }
        wrapAdapter = new WrapAdapter(adapter);
        adapter.registerAdapterDataObserver(observer);
        super.setAdapter(wrapAdapter);
        applySpans();
        checkEmpty();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        applySpans();
    }

    private void applySpans() {
        if (wrapAdapter != null && getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrapAdapter.isInner(position) ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    private void checkEmpty() {
        if (emptyView != null && wrapAdapter != null) {
            boolean empty = wrapAdapter.inner.getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager lm = getLayoutManager();
        // In this stub only a LinearLayoutManager, or a GridLayoutManager as its subclass, can
        // trigger load-more, so a StaggeredGridLayoutManager never calls onLoadMore; XRecyclerView
        // also finds the last visible position in staggered grids.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || loadingData || refreshing || !(lm instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        if (lm.getChildCount() > 0 && last >= lm.getItemCount() - 1 && lm.getItemCount() > lm.getChildCount()) {
            loadingData = true;
            footer.setVisibility(VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !refreshing && refreshHeader.getParent() != null
                        && (dy > 0 || headerHeight() > 0)) {
                    setHeaderHeight(Math.max(0, headerHeight() + (int) (dy / 2)));
                    refreshText.setText(headerHeight() >= refreshHeight ? "释放立即刷新" : "下拉刷新");
                    if (headerHeight() > 0) {
                        return true;
                    }
                }
                break;
            default:
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && headerHeight() > 0) {
                    if (headerHeight() >= refreshHeight && loadingListener != null) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        refreshText.setText("正在刷新...");
                        arrow.setVisibility(GONE);
                        loadingListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private int headerHeight() {
        return refreshHeader.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        refreshHeader.getLayoutParams().height = height;
        refreshHeader.requestLayout();
        if (height == 0) {
            refreshText.setText("下拉刷新");
            arrow.setVisibility(VISIBLE);
        }
        if (scaleView != null && scaleHeight > 0) {
            scaleView.setPivotY(0);
            scaleView.setScaleX(1 + height / scaleHeight);
            scaleView.setScaleY(1 + height / scaleHeight);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
        }

        boolean isInner(int position) {
            return position > headers.size() && position < getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH;
            }
            if (position <= headers.size()) {
                return TYPE_HEADER - position;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position - 1 - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH) {
                return new FixedHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new FixedHolder(footer);
            }
            if (viewType < TYPE_HEADER && viewType >= TYPE_HEADER - headers.size()) {
                return new FixedHolder(headers.get(TYPE_HEADER - viewType - 1));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isInner(position)) {
                inner.onBindViewHolder(holder, position - 1 - headers.size());
            }
        }
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
