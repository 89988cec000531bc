// Small replacement for UltimateRecyclerView (not served on Maven Central): only the members this app calls.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UltimateRecyclerviewViewHolder extends RecyclerView.ViewHolder {

    /** Adapter position the holder was last bound at; the app's adapters write it in onBindViewHolder. */
    public int position;

    public UltimateRecyclerviewViewHolder(View itemView) {
        super(itemView);
    }
}
