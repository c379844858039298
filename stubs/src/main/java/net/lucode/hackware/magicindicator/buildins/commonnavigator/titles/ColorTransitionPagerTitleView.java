// Stand-in written for this project from its callers (biz.course): a small version of MagicIndicator with only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/** A SimplePagerTitleView (the colour fade while scrolling is left out). */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    /**
     * Unlike MagicIndicator's ColorTransitionPagerTitleView, this one adds nothing to
     * SimplePagerTitleView, so a tab's colour changes only when its selection changes.
     */
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
