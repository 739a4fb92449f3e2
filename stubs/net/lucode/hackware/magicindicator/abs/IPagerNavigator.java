// Stand-in for the MagicIndicator library (not served by Maven Central): what a navigator of a MagicIndicator does.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    /** Rebuilds the tabs from the adapter. */
    void notifyDataSetChanged();
}
