/*
 * Shows a grid of share items inside a fragment and reports which one the user picks.
 * `setArguments` copies the title and the share-id array out of the `Bundle`, and `onCreateView`
 * builds a `ShareItemAdapter` from those fields. So the arguments must be set before the view is
 * created. A click hands the share id at that position to the callback set through
 * `setShareCallback`. `refreshItem` pushes the current fields into an adapter and title view that
 * already exist.
 */
package com.alneren.youyou.share;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;

public class ShareFragment extends YCBaseFragment {
    public static final String SHARE_ITEMS = "shareItems";
    public static final String TITLE = "title";

    private int[] shareItems;
    private TextView titleView;
    private String title;
    private ShareItemAdapter itemAdapter;
    private SharePopupWindow.ShareCallback shareCallback;

    public void setShareCallback(SharePopupWindow.ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    /**
     * Updates only what `onCreateView` has already created; before that, both checks fail and the
     * call does nothing.
     */
    public void refreshItem(){
        if(itemAdapter!=null) {
            itemAdapter.setShareItem(this.shareItems);
            itemAdapter.notifyDataSetChanged();
        }

        if(title!=null && titleView!=null){
            titleView.setText(title);
        }
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        Log.d("ShareFragment", bundle.toString());
        // Both getters return null when the key is absent; a null array gives an empty grid
        // because `getCount` treats it as zero.
        this.title = bundle.getString(TITLE);
        this.shareItems = bundle.getIntArray(SHARE_ITEMS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //view
        View contentView = inflater.inflate(R.layout.popup_share_main, container,false);
        GridView gridView = (GridView) contentView.findViewById(R.id.gridView);
        //adapter
        itemAdapter = new ShareItemAdapter(mContext, shareItems);
        //bind adapter and click listener to gridView
        gridView.setAdapter(itemAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes null for the window argument because no `SharePopupWindow` is involved
                // here. The value sent is the share id, not the position: with items {3, 1},
                // position 1 sends 1.
                shareCallback.onSelectedShareItem(null, shareItems[position]);
            }
        });
        //title
        titleView = (TextView) contentView.findViewById(R.id.textView);
        if (title != null) {
            titleView.setText(title);
            // The height switches to wrap content only when a title exists; otherwise the layout's
            // own height is kept.
            titleView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return contentView;
    }
}
