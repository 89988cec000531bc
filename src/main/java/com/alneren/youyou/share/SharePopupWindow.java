/*
 * A full-screen popup that shows the same share grid as `ShareFragment`, five items per row.
 * Clicking an item reports both this window and the share id. Touching anywhere else in the
 * content view dismisses the popup. A hint line is shown only when the callback's simple class
 * name equals "TaoFineListFragment". The title row is either filled in or collapsed. `show` places
 * the window at the bottom of the given parent view.
 */
package com.alneren.youyou.share;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alneren.youyou.R;

public class SharePopupWindow extends PopupWindow {
    /**
     * `shareWindow` is this popup when called from here; `ShareFragment` passes null instead.
     */
    public interface ShareCallback {
        public void onSelectedShareItem(SharePopupWindow shareWindow, int shareId);
    }

    public interface ShareToolsCallback {
        public void onClickToolsButton(SharePopupWindow shareWindow, ImageButton toolsButton);
    }


    public SharePopupWindow(
            Context context,
            String alertTitle,
            final int[] shareItems,
            boolean showToolsButton,
            final ShareCallback shareCallback,
            ShareToolsCallback toolsCallback) {
        //初始化界面
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_share_main, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        GridView gridView = (GridView) contentView.findViewById(R.id.gridView);
        // The match is on the callback's class simple name, so a subclass or an anonymous callback
        // created inside that fragment does not show the hint.
        if(shareCallback.getClass().getSimpleName().equals("TaoFineListFragment")){
            ((TextView) contentView.findViewById(R.id.tvHint)).setVisibility(View.VISIBLE);
        }else{
            ((TextView) contentView.findViewById(R.id.tvHint)).setVisibility(View.GONE);
        }
        gridView.setNumColumns(5);
        gridView.setAdapter(new ShareItemAdapter(context, shareItems));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the share id at the clicked position, not the position itself.
                shareCallback.onSelectedShareItem(SharePopupWindow.this, shareItems[position]);
            }
        });

        TextView titleView = (TextView) contentView.findViewById(R.id.textView);
        if (alertTitle != null) {
            titleView.setText(alertTitle);
        } else {
            // `INVISIBLE` still reserves space, so the height is also forced to zero to collapse
            // the title row.
            titleView.setVisibility(View.INVISIBLE);
            titleView.getLayoutParams().height = 0;
        }

        setFocusable(true);
        // `ColorDrawable(0)` is fully transparent, so the popup gains a background without any
        // visible tint.
        setBackgroundDrawable(new ColorDrawable(0));//键盘也会关闭这个窗口
        setOutsideTouchable(true);//点外面可以关闭
        setAnimationStyle(R.style.share_pop_window_animation);
        // The content view fills the whole window, so any tap that is not consumed by a grid item
        // dismisses the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Show popup window at the bottom
     * @param cView : View used as parent for positioning
     */
    public void show(View cView) {
        // Offsets are zero, so the window sits flush against the bottom of the parent's window.
        showAtLocation(cView, Gravity.BOTTOM, 0, 0);
    }
}
