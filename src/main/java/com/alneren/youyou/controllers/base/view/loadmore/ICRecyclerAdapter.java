/*
 * Base RecyclerView adapter that adds one optional footer row after the subclass's own rows and
 * draws it according to a FooterState. The footer shows a spinner with a hint while loading, a
 * hint or custom text when there is no more data, an optional hint in the blank state, or nothing.
 * Subclasses supply their rows through the four abstract methods, and the overridden adapter
 * methods send every position and view type either to the footer or to them. setFooterState
 * decides whether the footer row exists at all, so the item count and view types follow it.
 * setFooterState does not notify observers itself.
 */
package com.alneren.youyou.controllers.base.view.loadmore;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alneren.youyou.R;

public abstract class ICRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {

    /**
     * Reserved view type for the footer. getBasicItemViewType must never return Integer.MIN_VALUE,
     * or that row would be built as a footer.
     */
    public static final int TYPE_FOOTER = Integer.MIN_VALUE; // footer holder type

    /**
     * Read by getItemCount and getItemViewType. Only setFooterState changes it, and it is true for
     * every state except HIDDEN.
     */
    private boolean footerVisible; // whether is visible of footer
    /**
     * String resource ids shown for each footer state; setHintForState replaces them.
     */
    private Integer refreshingHint = R.string.load_more_refreshing_default;
    private Integer noMoreDataHint = R.string.load_more_no_more_data_default;
    private Integer blankHint = R.string.load_more_blank_default;

    private FooterState footerState;
    private String moreText;    // 自定义没有更多数据的显示文本
    /**
     * Zero means the footer keeps the text colors from its layout.
     */
    private int moreTextColor;  // 自定义没有更多数据的显示文本的字体颜色
    private ICRecyclerView.LoadMoreClick loadMoreClick;

    public void setLoadMoreClick(ICRecyclerView.LoadMoreClick loadMoreClick) {
        this.loadMoreClick = loadMoreClick;
    }

    public void setMoreText(String moreText, int textColor) {
        this.moreText = moreText;
        moreTextColor = textColor;
    }

    public boolean isLoading() {
        return footerState == FooterState.FOOTER_STATE_REFRESHING;
    }

    /**
     * Records the state that onBindViewHolder and isLoading read, and switches the footer row on
     * or off. No observers are notified, so callers must trigger the redraw.
     */
    protected void setFooterState(FooterState newState) {
        this.footerState = newState;
        switch (newState) {
            case FOOTER_STATE_HIDDEN:
                footerVisible = false;
                break;
            case FOOTER_STATE_REFRESHING:
            case FOOTER_STATE_NO_MORE_DATA:
            case FOOTER_STATE_BLANK:
                footerVisible = true;
                break;
        }
    }

    /**
     * Replaces the hint resource for one state. HIDDEN is ignored because a hidden footer shows no
     * text. A null blank hint hides the text in the blank state.
     */
    public void setHintForState(Integer hint, FooterState forState) {
        switch (forState) {
            case FOOTER_STATE_HIDDEN:
                break;
            case FOOTER_STATE_REFRESHING:
                refreshingHint = hint;
                break;
            case FOOTER_STATE_NO_MORE_DATA:
                noMoreDataHint = hint;
                break;
            case FOOTER_STATE_BLANK:
                blankHint = hint;
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // override function
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer holders come from a fixed layout; every other type goes to the subclass.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_bottom_progressbar, parent, false);
            return new FooterHolder(view);
        }

        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ICRecyclerAdapter.FooterHolder) {
            FooterHolder footer = (FooterHolder) holder;
            // Visibility and color are reset first because holders are recycled, and an earlier
            // state may have hidden or recolored the text.
            footer.textView.setVisibility(View.VISIBLE);
            footer.textView.setTextColor(footer.defaultTextColors);
            switch (footerState) {
                case FOOTER_STATE_REFRESHING:
                    footer.progressBar.setVisibility(View.VISIBLE);
                    footer.textView.setText(refreshingHint);
                    break;
                case FOOTER_STATE_NO_MORE_DATA:
                    footer.progressBar.setVisibility(View.GONE);
                    // Custom text from setMoreText takes precedence; a null or empty string falls
                    // back to noMoreDataHint.
                    if (TextUtils.isEmpty(moreText)) {
                        footer.textView.setText(noMoreDataHint);
                    } else {
                        footer.textView.setText(moreText);
                    }
                    // For example, setMoreText("End", 0) changes only the text and keeps the
                    // default colors.
                    if (moreTextColor != 0) {
                        footer.textView.setTextColor(moreTextColor);
                    }
                    break;
                case FOOTER_STATE_BLANK:
                    footer.progressBar.setVisibility(View.GONE);
                    if (blankHint == null) {
                        footer.textView.setVisibility(View.GONE);
                    } else {
                        footer.textView.setVisibility(View.VISIBLE);
                        footer.textView.setText(blankHint);
                    }
                    break;
                case FOOTER_STATE_HIDDEN:
                    footer.rootView.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Every non-footer holder is cast to VH, so onCreateItemViewHolder must return that
            // type.
            onBindItemViewHolder((VH) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer comes right after the last basic row. With 10 rows and a visible footer,
        // position 10 is TYPE_FOOTER and positions 0 to 9 go to the subclass.
        return position == getBasicItemCount() && footerVisible ? TYPE_FOOTER : getBasicItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One extra slot is counted only while the footer is visible, so 10 rows give 11.
        return getBasicItemCount() + (footerVisible ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names a slot, not the data in it.
        return position;
    }

    ///////////////////////////////////////////////////////////////////////////
    // abstract method
    ///////////////////////////////////////////////////////////////////////////
    public abstract int getBasicItemCount();

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(VH holder, int position);

    public abstract int getBasicItemViewType(int position);

    ///////////////////////////////////////////////////////////////////////////
    // state of footer
    ///////////////////////////////////////////////////////////////////////////
    public enum FooterState {
        FOOTER_STATE_HIDDEN, FOOTER_STATE_REFRESHING, FOOTER_STATE_NO_MORE_DATA, FOOTER_STATE_BLANK
    }

    /**
     * Inner class so it can read the adapter's loadMoreClick while the holder is built.
     */
    private class FooterHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;
        public TextView textView;
        public View rootView;
        public ColorStateList defaultTextColors;

        public FooterHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            progressBar = (ProgressBar) itemView.findViewById(R.id.bottom_progress_bar);
            textView = (TextView) itemView.findViewById(R.id.tvLoadMore);
            // Kept so onBindViewHolder can restore the layout's own color after a custom
            // no-more-data color was applied.
            defaultTextColors = textView.getTextColors();
            // The click listener is attached only if loadMoreClick was set before this footer
            // holder was created. Setting it later does not reach holders that already exist.
            if (loadMoreClick != null) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMoreClick.onClick();
                    }
                });
            }
        }
    }
}
