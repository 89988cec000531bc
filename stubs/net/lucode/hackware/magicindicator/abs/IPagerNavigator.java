// Small replacement for MagicIndicator (JitPack only, not on Maven Central): only the members this app calls.
// What a MagicIndicator shows: it receives the pager's events.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();
}
