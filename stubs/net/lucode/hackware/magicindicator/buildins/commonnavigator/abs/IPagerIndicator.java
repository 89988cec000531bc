// Small replacement for MagicIndicator (JitPack only, not on Maven Central): only the members this app calls.
// The indicator drawn over the strip; it gets the titles' bounds and follows the pager's scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Bounds of each title, in the coordinates of the strip. */
    void onPositionDataProvide(List<Rect> positions);
}
