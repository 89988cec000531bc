// Small replacement for MagicIndicator (JitPack only, not on Maven Central): only the members this app calls.
// A title of the strip; the navigator tells it when it becomes selected or not.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
