/*
 * Measures as a DrawerLayout at exactly the sizes its parent passes, whatever mode the parent
 * asked for. DrawerLayout itself rejects specs that are not EXACTLY, so this lets it sit under
 * wrap_content or inside scrolling parents.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

public class CustomDrawerLayout extends DrawerLayout {
    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /** Force exact measure specs for both width and height */
        int widthMode = MeasureSpec.EXACTLY;
        // Only the size survives, so under an UNSPECIFIED spec whose size is 0 the layout is
        // measured at exactly 0.
        int widthSize = MeasureSpec.getSize( widthMeasureSpec );
        int heightMode = MeasureSpec.EXACTLY;
        int heightSize = MeasureSpec.getSize( heightMeasureSpec );

        widthMeasureSpec = MeasureSpec.makeMeasureSpec( widthSize, widthMode );
        heightMeasureSpec = MeasureSpec.makeMeasureSpec( heightSize, heightMode );
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }
}
