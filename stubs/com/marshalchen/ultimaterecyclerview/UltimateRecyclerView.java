// Small replacement for UltimateRecyclerView (not served on Maven Central): only the members this app calls.
// A frame holding a SwipeRefreshLayout around a RecyclerView (public field mRecyclerView) and an empty view.
// Pull to refresh runs the default refresh listener; scrolling to the last row while load-more is on calls the
// load-more listener once until the adapter's data changes; the spinner stops when the data changes.
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class UltimateRecyclerView extends FrameLayout {

    public RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FrameLayout mEmptyContainer;
    private View mEmptyView;

    private UltimateViewAdapter mAdapter;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadMoreEnabled;
    private boolean mLoadingMore;
    private View mLoadMoreView;

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onDataChanged();
        }
    };

    public UltimateRecyclerView(Context context) {
        super(context);
        init(context);
    }

    /**
     * This stub hands the XML attributes only to FrameLayout and reads none of its own, unlike the
     * library's UltimateRecyclerView, which reads its styleable attributes (such as list padding,
     * scroll bars and an empty-view layout) from XML.
     */
    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView = new RecyclerView(context);
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mEmptyContainer = new FrameLayout(context);
        mEmptyContainer.setVisibility(GONE);
        addView(mEmptyContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void setAdapter(UltimateViewAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerAdapterDataObserver(mDataObserver);
            mAdapter.setLoadMoreView(mLoadMoreEnabled ? mLoadMoreView : null);
        }
        mRecyclerView.setAdapter(adapter);
        onDataChanged();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(enabled);
        if (mRecyclerView != null) {
            mRecyclerView.setVerticalScrollBarEnabled(enabled);
        }
    }

    public void setDefaultOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void enableLoadmore() {
        if (mLoadMoreView == null) {
            ProgressBar progressBar = new ProgressBar(getContext());
            FrameLayout footer = new FrameLayout(getContext());
            footer.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mLoadMoreView = footer;
        }
        setLoadMoreEnabled(true);
    }

    public void disableLoadmore() {
        setLoadMoreEnabled(false);
    }

    public void reenableLoadmore(View loadMoreView) {
        mLoadMoreView = loadMoreView;
        setLoadMoreEnabled(true);
    }

    private void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        mLoadingMore = false;
        if (mAdapter != null) {
            mAdapter.setLoadMoreView(enabled ? mLoadMoreView : null);
        }
    }

    public void setEmptyView(int layoutId) {
        mEmptyContainer.removeAllViews();
        mEmptyView = LayoutInflater.from(getContext()).inflate(layoutId, mEmptyContainer, false);
        mEmptyContainer.addView(mEmptyView);
    }

    public void showEmptyView() {
        if (mEmptyView != null) {
            mEmptyContainer.setVisibility(VISIBLE);
            mSwipeRefreshLayout.setVisibility(GONE);
        }
    }

    private void hideEmptyView() {
        mEmptyContainer.setVisibility(GONE);
        mSwipeRefreshLayout.setVisibility(VISIBLE);
    }

    private void onDataChanged() {
        mLoadingMore = false;
        mSwipeRefreshLayout.setRefreshing(false);
        if (mAdapter != null && mAdapter.getAdapterItemCount() > 0) {
            hideEmptyView();
        }
    }

    private void checkLoadMore() {
        if (!mLoadMoreEnabled || mLoadingMore || mOnLoadMoreListener == null || mAdapter == null) {
            return;
        }
        int itemCount = mAdapter.getItemCount();
        int lastVisible = findLastVisiblePosition();
        if (itemCount > 0 && lastVisible >= itemCount - 1) {
            mLoadingMore = true;
            mOnLoadMoreListener.loadMore(mAdapter.getAdapterItemCount(), lastVisible);
        }
    }

    private int findLastVisiblePosition() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int max = RecyclerView.NO_POSITION;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                max = Math.max(max, p);
            }
            return max;
        }
        return RecyclerView.NO_POSITION;
    }

    public interface OnLoadMoreListener {
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }
}
