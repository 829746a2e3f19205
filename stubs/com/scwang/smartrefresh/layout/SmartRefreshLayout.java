package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served; 2.x is another package built on the old support
 * library). Used in layouts as {@code <com.scwang.smartrefresh.layout.SmartRefreshLayout>} around
 * one list or scroll view. Pull-to-refresh is handed on to AndroidX's SwipeRefreshLayout; load-more
 * fires when the user scrolls the content (a RecyclerView) to its end. Each stays busy until
 * finishRefresh/finishLoadMore.
 * Load-more is on once a refresh-and-load-more listener is set, unless setEnableLoadMore says otherwise.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final SwipeRefreshLayout swipe;
    private View content;
    private View scrolling;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private Boolean enableLoadMore;
    private boolean loadingMore;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipe = new SwipeRefreshLayout(context);
        swipe.setOnRefreshListener(this::refresh);
        swipe.setOnChildScrollUpCallback((parent, child) -> {
            View view = scrolling != null ? scrolling : content;
            return view != null && view.canScrollVertically(-1);
        });
    }

    /** Moves the content of the layout into the refresh widget (several children share a frame). */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 1) {
            content = getChildAt(0);
            removeViewAt(0);
        } else {
            FrameLayout frame = new FrameLayout(getContext());
            while (getChildCount() > 0) {
                View child = getChildAt(0);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                removeViewAt(0);
                frame.addView(child, params);
            }
            content = frame;
        }
        swipe.addView(content, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(swipe, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrolling = findScrolling(content);
        if (scrolling instanceof RecyclerView) {
            ((RecyclerView) scrolling).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private void refresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            swipe.setRefreshing(false);
        }
    }

    /** The content itself when it scrolls (a list or a scroll view), else the first such view in it. */
    private static View findScrolling(View view) {
        if (view instanceof ScrollingView || view instanceof ScrollView || view instanceof AbsListView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrolling(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void startLoadMore() {
        boolean enabled = enableLoadMore != null ? enableLoadMore : loadMoreListener != null;
        if (!enabled || loadingMore || swipe.isRefreshing() || loadMoreListener == null) {
            return;
        }
        loadingMore = true;
        loadMoreListener.onLoadMore(this);
    }

    public RefreshLayout finishRefresh() {
        swipe.setRefreshing(false);
        return this;
    }

    public RefreshLayout finishLoadMore() {
        loadingMore = false;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    /** Starts a refresh as a pull would: the spinner shows and the refresh listener runs. */
    public boolean autoRefresh() {
        if (swipe.isRefreshing() || loadingMore) {
            return false;
        }
        swipe.setRefreshing(true);
        refresh();
        return true;
    }
}
