// Small replacement for MagicIndicator (JitPack only, not on Maven Central): only the members this app calls.
// A line under the selected title that slides along while the pager scrolls. MODE_MATCH_EDGE spans the whole
// title; MODE_EXACTLY draws a line of the given width centred under it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineWidth;
    private float mLineHeight;
    private float mYOffset;
    private int[] mColors;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<Rect> mPositions;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
        invalidate();
    }

    public void setColors(int... colors) {
        mColors = colors;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        mPositions = positions;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float left(Rect rect) {
        return mMode == MODE_EXACTLY ? rect.exactCenterX() - mLineWidth / 2 : rect.left;
    }

    private float right(Rect rect) {
        return mMode == MODE_EXACTLY ? rect.exactCenterX() + mLineWidth / 2 : rect.right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositions == null || mPositions.isEmpty()) {
            return;
        }
        int current = Math.max(0, Math.min(mPosition, mPositions.size() - 1));
        int next = Math.min(current + 1, mPositions.size() - 1);
        Rect from = mPositions.get(current);
        Rect to = mPositions.get(next);
        float l = left(from) + (left(to) - left(from)) * mOffset;
        float r = right(from) + (right(to) - right(from)) * mOffset;
        float bottom = getHeight() - mYOffset;
        if (mColors != null && mColors.length > 0) {
            // The colour switches at once by index in this stub, while the library's
            // LinePagerIndicator blends the current and next colours by the scroll offset.
            mPaint.setColor(mColors[current % mColors.length]);
        }
        canvas.drawRect(l, bottom - mLineHeight, r, bottom, mPaint);
    }
}
