// Stand-in written for this project from its callers (biz.course): a small version of MagicIndicator with only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/** The mark under the selected title; given each title's bounds (left, right) in the strip. */
public interface IPagerIndicator {
    void onPositionDataProvide(List<View> titleViews);

    void onPageSelected(int position);
}
