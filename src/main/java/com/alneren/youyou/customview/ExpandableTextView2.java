/*
 * Shows text that folds to five lines once it runs longer, with a toggle view under it to open or
 * fold it. setText stores the row position, reads that position's saved state (collapsed by
 * default) and shows the full text. It then waits for layout to count lines and shows the toggle
 * only if the text is over the limit. onClick flips the state, saves it under the current position
 * and reapplies it. The saved states live in this view instance only.
 */
package com.alneren.youyou.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alneren.youyou.R;

/**
 * 可展开的文字：超过 MAX_COLLAPSED_LINES 行时折叠，下方“全文/收起”切换；列表中按位置记住展开状态。
 * 切换按钮的 id 为 R.id.expand_collapse。
 */
public class ExpandableTextView2 extends LinearLayout implements View.OnClickListener {

    /**
     * Collapsed text shows at most this many lines; only longer text gets the toggle.
     */
    private static final int MAX_COLLAPSED_LINES = 5;

    private TextView contentView;
    private TextView expandCollapseView;
    /**
     * Maps a row position to its collapsed flag. A position not yet stored reads as collapsed.
     */
    private SparseBooleanArray collapsedStatus = new SparseBooleanArray();
    /**
     * The row last passed to setText; onClick saves the new state under this key.
     */
    private int position;
    private boolean collapsed = true;

    public ExpandableTextView2(Context context) {
        this(context, null);
    }

    public ExpandableTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        expandCollapseView = new TextView(context);
        // Given R.id.expand_collapse so that the toggle can be found by that id.
        expandCollapseView.setId(R.id.expand_collapse);
        expandCollapseView.setVisibility(GONE);
        expandCollapseView.setOnClickListener(this);
        addView(expandCollapseView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Also set on the content text, so a long press on the text itself reaches the same listener.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        contentView.setOnLongClickListener(l);
    }

    /**
     * @param position 列表中的位置，用来记住展开状态
     */
    public void setText(CharSequence text, int position) {
        this.position = position;
        collapsed = collapsedStatus.get(position, true);
        // Lifts the line cap before the text is set, so the count taken after layout reflects the
        // whole text and not a five-line cap left from an earlier call.
        contentView.setMaxLines(Integer.MAX_VALUE);
        contentView.setText(text);
        // The toggle is hidden until the line count shows that it is needed.
        expandCollapseView.setVisibility(GONE);
        // The line count is known only after layout. For example, 8 lines exceeds 5, so the toggle
        // appears and a collapsed row is cut to 5 lines with "全文". With 3 lines the toggle stays
        // hidden and the text is shown in full.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                if (contentView.getLineCount() > MAX_COLLAPSED_LINES) {
                    expandCollapseView.setVisibility(VISIBLE);
                    applyState();
                }
            }
        });
    }

    private void applyState() {
        // Collapsed rows are capped at five lines and show "全文"; expanded rows have no cap and
        // show "收起".
        contentView.setMaxLines(collapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        expandCollapseView.setText(collapsed ? "全文" : "收起");
    }

    @Override
    public void onClick(View v) {
        // Saved per position so that a later setText for the same row restores it.
        collapsed = !collapsed;
        collapsedStatus.put(position, collapsed);
        applyState();
    }
}
