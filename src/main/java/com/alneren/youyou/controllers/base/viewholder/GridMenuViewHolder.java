/*
 * Holds one grid menu cell with an image and a label. The static factories inflate a row layout
 * against the parent and wrap it in a holder. The constructor lets ButterKnife fill imageView and
 * textView and keeps the root view in view.
 */
package com.alneren.youyou.controllers.base.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class GridMenuViewHolder extends RecyclerView.ViewHolder {

    public View view;

    @Bind(R.id.imageView)
    public SimpleDraweeView imageView;

    @Bind(R.id.textView)
    public TextView textView;

    public static GridMenuViewHolder newInstance(ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the row layout params from the parent
        // without adding it, since RecyclerView attaches holder views itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_grid_menu, parent, false);
        return new GridMenuViewHolder(v);
    }

    /**
     * The given layout must contain views with the ids imageView and textView, since the
     * constructor binds both as required.
     */
    public static GridMenuViewHolder newInstance(ViewGroup parent, int layoutId) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new GridMenuViewHolder(v);
    }

    public GridMenuViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.view = itemView;
    }
}
