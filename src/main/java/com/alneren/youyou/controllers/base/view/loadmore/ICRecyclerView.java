/*
 * RecyclerView that adds scroll-triggered paging, a footer status row, an external empty view and
 * swipe-to-refresh wiring on top of an ICRecyclerAdapter. setAdapter must be called first, because
 * the footer methods reach the adapter through getAdapter, which returns only the stored field.
 * The show and hide methods set the adapter's footer state and the enableLoadMore flag together.
 * LoadMoreListener reads that flag and visibleThreshold on each scroll and calls the
 * RecyclerActionHandler's onLoadMore near the end of the list. An observer on the adapter swaps
 * between this list and the empty view on whole-set changes. setSwipeRefreshLayout forwards
 * pull-to-refresh to the same handler.
 */
package com.alneren.youyou.controllers.base.view.loadmore;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.alneren.youyou.R;

public class ICRecyclerView extends RecyclerView {

    private RecyclerActionHandler actionHandler;        // recycler action callbacks
    private LoadMoreListener loadMoreListener;      // default load more listener
    private boolean enableLoadMore;  // whether is enable load more

    /**
     * Number of rows before the end at which paging starts; LoadMoreListener shows the comparison.
     */
    private int visibleThreshold = 1; // threshold visible

    private View emptyView;   // empty view

    /**
     * Typed as ICRecyclerAdapter so the footer and count methods are reachable without casts. It
     * is set only through setAdapter.
     */
    private ICRecyclerAdapter adapter;

    /**
     * Observer registered on the current adapter, kept so it can be unregistered when the adapter
     * is replaced.
     */
    private RecyclerView.AdapterDataObserver dataObserver;

    public ICRecyclerView(Context context) {
        super(context);
        initLoadMoreListener();
    }

    public ICRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoadMoreListener();
    }

    public ICRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLoadMoreListener();
    }

    private void initLoadMoreListener() {
        // One listener instance per view, so setEnableLoadMore can remove and re-add the same
        // object.
        loadMoreListener = new LoadMoreListener();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * 设置没有更多数据时的显示文字
     * @param content
     */
    public void setNoMoreText(String content, int textColor) {
        getAdapter().setMoreText(content, textColor);
    }

    /**
     * 没有更多数据，禁用自动加载更多
     */
    public void showNoMoreData() {
        getAdapter().setFooterState(ICRecyclerAdapter.FooterState.FOOTER_STATE_NO_MORE_DATA);
        setEnableLoadMore(false);
    }

    /**
     * 数据为空
     */
    public void showBlank() {
        getAdapter().setFooterState(ICRecyclerAdapter.FooterState.FOOTER_STATE_BLANK);
        setEnableLoadMore(false);
    }

    public void showLoadMore() {
        getAdapter().setFooterState(ICRecyclerAdapter.FooterState.FOOTER_STATE_REFRESHING);
        setEnableLoadMore(true);
    }

    public void hideLoadMore() {
        getAdapter().setFooterState(ICRecyclerAdapter.FooterState.FOOTER_STATE_HIDDEN);
        setEnableLoadMore(false);
    }

    /**
     * Uses the same swap as the adapter observer. With an empty view set, the empty view and this
     * list are shown alternately. Without one, an empty result shows the blank footer instead.
     */
    public void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            if (emptyView != null) {
                emptyView.setVisibility(VISIBLE);
                setVisibility(GONE);
            } else {
                showBlank();
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(GONE);
                setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 是否开启自动加载更多
     * @return  是否开启
     */
    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    /**
     * 开启自动加载更多
     * @param enableLoadMore    是否开启
     */
    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
        // Removing before adding keeps the listener registered only once, however often paging is
        // enabled. Disabling leaves the listener attached, and it then just finds the flag false.
        if (enableLoadMore) {
            removeOnScrollListener(loadMoreListener);
            addOnScrollListener(loadMoreListener);
        }
    }

    /**
     * 设置recyclerView相关事件绑定
     * @param handler   事件处理接口
     */
    public void setActionHandler(RecyclerActionHandler handler) {
        this.actionHandler = handler;
    }

    public void setLoadMoreClick(LoadMoreClick click) {
        getAdapter().setLoadMoreClick(click);
    }

    /**
     * get footerAdapter
     *
     * @return getAdapter
     */
    @Override
    public ICRecyclerAdapter getAdapter() {
        return adapter;
    }

    /**
     * set RecyclerView adapter with ICRecyclerAdapter
     *
     * @param adapter
     */
    public void setAdapter(final ICRecyclerAdapter adapter) {
        // Drops the observer from the old adapter so it stops toggling views for data that is no
        // longer shown.
        if (this.adapter != null && dataObserver != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        super.setAdapter(adapter);
        adapter.registerAdapterDataObserver(dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Counts basic rows only, so a visible footer never makes the list count as
                // non-empty.
                if (adapter.getBasicItemCount() == 0) {
                    if (emptyView != null) {
                        emptyView.setVisibility(VISIBLE);
                        setVisibility(GONE);
                    } else {
                        showBlank();
                    }
                } else {
                    if (emptyView != null) {
                        emptyView.setVisibility(GONE);
                        setVisibility(VISIBLE);
                    }
                }
            }
        });
    }

    public int getVisibleThreshold() {
        return visibleThreshold;
    }

    public void setVisibleThreshold(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    ///////////////////////////////////////////////////////////////////////////
    // set RecyclerView
    ///////////////////////////////////////////////////////////////////////////
    public void setSwipeRefreshLayoutColorScheme(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.google_color_blue,
                R.color.google_color_red,
                R.color.google_color_yellow,
                R.color.google_color_green);
    }

    public void setSwipeRefreshLayout(final SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout == null) return;

        setSwipeRefreshLayoutColorScheme(swipeRefreshLayout);

        // swipe refresh layout scroll listener
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Top edge of the first attached child. It is 0 when there are no children, so an
                // empty list still allows refresh.
                int topRowVerticalPosition =
                        recyclerView == null || recyclerView.getChildCount() == 0 ?
                                0 : recyclerView.getChildAt(0).getTop();
                if (swipeRefreshLayout != null) {
                    // Any scroll clears the refresh spinner. Pull-to-refresh stays enabled only
                    // while the first attached child has not moved above the top edge.
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                if (actionHandler != null) {
                    actionHandler.onRefresh();
                }
            }
        });
    }

    /**
     * scroll listener
     */
    public class LoadMoreListener extends OnScrollListener {
        int visibleCount;
        int totalItemCount;
        int firstVisiblePosition;

        private int previousTotal = 0;
        private boolean loading = false;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            visibleCount = recyclerView.getChildCount();
            // Taken from the layout manager, so it includes the footer row when one is visible.
            totalItemCount = getLayoutManager().getItemCount();
            firstVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();

            // A changed total means new rows arrived or rows were removed. Paging is re-armed and
            // the new total is remembered.
            if (loading && (totalItemCount != previousTotal)) {
                loading = false;
                previousTotal = totalItemCount;
            }

            // Example: 20 items, 5 children, first visible 14 and threshold 1 give 15 <= 15, so
            // paging fires; at first visible 13 it waits. A list that fits on screen never pages.
            if (!loading && totalItemCount > visibleCount && (totalItemCount - visibleCount) <= (firstVisiblePosition + visibleThreshold)) {
                if (enableLoadMore && actionHandler != null) {
                    previousTotal = totalItemCount;
                    actionHandler.onLoadMore();
                }
                // Set even when paging is disabled or no handler exists, so no call happens until
                // the total changes.
                loading = true;
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // recycler action callbacks
    ///////////////////////////////////////////////////////////////////////////
    public static abstract class RecyclerActionHandler {
        public void onLoadMore() {

        }

        public void onRefresh() {

        }
    }

    /**
     * Its onClick is called from the footer text's click listener, which the adapter attaches.
     */
    public static abstract class LoadMoreClick {
        public void onClick() {

        }
    }
}
