/*
 * Shows the share grid inside a fragment: arguments give an optional title and the share ids,
 * ShareItemAdapter turns the ids into icons and titles, and a tap reports the chosen id through
 * the ShareCallback set with setShareCallback. setArguments has to run before onCreateView, since
 * the view reads the fields that setArguments fills.
 */
package com.alneren.youyou.components.share;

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

public class ShareFragment extends YCBaseFragment
{
    public static final String      TITLE       = "title";
    public static final String      SHARE_ITEMS = "shareItems";

    /**
     * Share ids from the SHARE_ITEMS argument; the grid shows one cell per id, in this order.
     */
    int[]                           shareItemIds;
    private String                  shareTitle;
    SharePopupWindow.ShareCallback  shareCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_pupop_share, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        ShareItemAdapter adapter = new ShareItemAdapter(mContext, shareItemIds);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId)
            {
                if(shareCallback != null)
                {
                    // The adapter's item id is the share id rather than the position; no popup
                    // window exists here, so null is passed as the window.
                    shareCallback.onSelectedShareItem(null, (int) itemId);
                }
            }
        });

        TextView titleView = (TextView) view.findViewById(R.id.title);
        if(shareTitle != null)
        {
            titleView.setText(shareTitle);
            titleView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        else
        {
            titleView.setVisibility(View.INVISIBLE);
            // Height 0 keeps an absent title from taking vertical space, which INVISIBLE alone
            // would still reserve.
            titleView.setHeight(0);
        }
        return view;
    }

    @Override
    public void setArguments(Bundle args)
    {
        super.setArguments(args);
        Log.d("ShareFragment", args.toString());
        shareTitle = args.getString(TITLE);
        shareItemIds = args.getIntArray(SHARE_ITEMS);
    }

    public void setShareCallback(SharePopupWindow.ShareCallback shareCallback)
    {
        this.shareCallback = shareCallback;
    }
}
