// Small replacement for UltimateRecyclerView (not served on Maven Central): only the members this app calls.
// An adapter whose subclasses give getAdapterItemCount() and onCreateViewHolder(parent); while load-more is on
// and there are items, one more row at the end shows the load-more view (through getViewHolder(view)).
// The header members are part of the adapter's contract; this replacement shows no sticky headers.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class UltimateViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int VIEW_TYPE_NORMAL = 0;
    static final int VIEW_TYPE_FOOTER = 1;

    private View mLoadMoreView;

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder getViewHolder(View view);

    public abstract int getAdapterItemCount();

    public abstract long generateHeaderId(int position);

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    void setLoadMoreView(View loadMoreView) {
        if (mLoadMoreView == loadMoreView) {
            return;
        }
        mLoadMoreView = loadMoreView;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        return mLoadMoreView != null && getAdapterItemCount() > 0;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return hasFooter() && position == getAdapterItemCount() ? VIEW_TYPE_FOOTER : VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            if (mLoadMoreView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mLoadMoreView.getParent()).removeView(mLoadMoreView);
            }
            mLoadMoreView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            RecyclerView.ViewHolder holder = getViewHolder(mLoadMoreView);
            holder.setIsRecyclable(false);
            return holder;
        }
        return onCreateViewHolder(parent);
    }
}
