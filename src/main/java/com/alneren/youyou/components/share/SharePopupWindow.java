/*
 * A bottom popup holding the same share grid as ShareFragment, built entirely in the constructor.
 * It dims the activity, fills the grid through ShareItemAdapter, hides the title row when no title
 * is given, and passes itself with the tapped share id to the callback. show places it, and
 * dismissal by any path restores the activity's full opacity.
 */
package com.alneren.youyou.components.share;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alneren.youyou.R;

/**
 * 分享弹出窗口
 */
public class SharePopupWindow extends PopupWindow
{
    /**
     * The context must be an Activity. The activity window is dimmed to 0.3 alpha while the popup
     * is shown, and dismissing it (an outside touch, back or the callback) sets it back to 1.
     */
    public SharePopupWindow(final Context context, String title, int[] shareItems, final ShareCallback callback)
    {
        // The cast fails at run time if the context is not an Activity.
        final Activity activity = (Activity) context;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.3f;
        activity.getWindow().setAttributes(params);

        View view = LayoutInflater.from(context).inflate(R.layout.fragment_pupop_share, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        ShareItemAdapter adapter = new ShareItemAdapter(context, shareItems);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId)
            {
                if(callback != null)
                {
                    // Passing this window lets the receiver dismiss it; the item id is the share
                    // id from the adapter.
                    callback.onSelectedShareItem(SharePopupWindow.this, (int) itemId);
                }
            }
        });
        TextView titleView = (TextView) view.findViewById(R.id.title);
        if(title != null)
        {
            titleView.setText(title);
        }
        else
        {
            titleView.setVisibility(View.INVISIBLE);
            // Height 0 on the layout params removes the space an invisible title would keep.
            titleView.getLayoutParams().height = 0;
        }

        this.setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.f;
                activity.getWindow().setAttributes(params);
            }
        });
        // Focusable so the popup receives back presses and outside touches, which dismiss it.
        this.setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.share_popup_window_background));
        this.setAnimationStyle(R.style.PopupWindowAnimation);
        this.setTouchInterceptor(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // An outside touch dismisses the popup and resets the alpha here as well as in the
                // dismiss listener. Returning true consumes the event, and any other touch goes on
                // to the popup's content.
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE)
                {
                    SharePopupWindow.this.dismiss();
                    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                    params.alpha = 1.f;
                    activity.getWindow().setAttributes(params);
                    return true;
                }
                return false;
            }
        });
    }

    public void show(View inView)
    {
        // Anchored at the bottom of the window holding inView, with no offset.
        this.showAtLocation(inView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * ShareFragment calls this with a null window, since it has no popup.
     */
    public interface ShareCallback
    {
        /**
         * 选中分享item时回调.
         * @param window 点击的分享PopupWindow
         * @param shareId 点击的分享item ID.
         */
        public void onSelectedShareItem(SharePopupWindow window, int shareId);
    }
}
