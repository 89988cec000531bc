/*
 * Holds the single grid view of a row, which the constructor finds by id in the item view and
 * exposes for callers to fill.
 */
package com.alneren.youyou.controllers.base.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.alneren.youyou.R;

public class GoodsCenterStyleSupportHolder extends RecyclerView.ViewHolder {

    public GridView gridView;

    public GoodsCenterStyleSupportHolder(View itemView) {
        super(itemView);
        this.gridView = (GridView) itemView.findViewById(R.id.gvSupport);
    }
}
