// Stand-in written for this project from its callers (biz.course): a small version of MagicIndicator with only the members the app calls.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows and forwards the pager's events to. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void notifyDataSetChanged();
}
