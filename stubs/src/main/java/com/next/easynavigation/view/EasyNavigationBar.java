// Stand-in for EasyNavigationBar (com.next.easynavigation.view), written for this project from its callers.
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Bottom navigation bar with its own fragment container above the row of tabs.
 * <p>
 * Each title gets a tab (icon + text). In mode 1 a tab with an empty title is an icon-only
 * centre button without a fragment, so fragment positions skip it: the click listener gets
 * tab positions, {@link #selectTab(int)} takes fragment positions.
 * Give the bar the full height it should fill (e.g. match_parent); the tab row is 56dp high.
 */
public class EasyNavigationBar extends LinearLayout {

    private static final String FRAGMENT_TAG_PREFIX = "EasyNavigationBar#";
    private static final int NORMAL_TEXT_COLOR = Color.parseColor("#999999");
    private static final int SELECT_TEXT_COLOR = Color.parseColor("#333333");

    private final FrameLayout contentView;
    private final LinearLayout tabRow;

    private List<String> titles = new ArrayList<>();
    private List<Integer> normalIcons = new ArrayList<>();
    private List<Integer> selectIcons = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private int mode;
    private FragmentManager fragmentManager;
    private OnTabClickListener onTabClickListener;

    private final List<ImageView> tabIcons = new ArrayList<>();
    private final List<TextView> tabTexts = new ArrayList<>();
    private final Set<Fragment> addedFragments = new HashSet<>();
    private int shownFragment = -1;

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new FrameLayout(context);
        contentView.setId(View.generateViewId());
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        tabRow.setBackgroundColor(Color.WHITE);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(56)));
    }

    public EasyNavigationBar titleItems(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public EasyNavigationBar normalIconItems(List<Integer> icons) {
        this.normalIcons = icons;
        return this;
    }

    public EasyNavigationBar selectIconItems(List<Integer> icons) {
        this.selectIcons = icons;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragments) {
        this.fragments = fragments;
        return this;
    }

    public EasyNavigationBar mode(int mode) {
        this.mode = mode;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigationBar onTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
        return this;
    }

    /** Creates the tabs and shows the first fragment. */
    public EasyNavigationBar build() {
        tabRow.removeAllViews();
        tabIcons.clear();
        tabTexts.clear();
        for (int i = 0; i < titles.size(); i++) {
            addTab(i);
        }
        removeFragmentsOfEarlierBar();
        shownFragment = -1;
        selectTab(0);
        return this;
    }

    /** Shows the fragment at this position in the fragment list and marks its tab selected. */
    public void selectTab(int fragmentPosition) {
        int tab = tabOfFragment(fragmentPosition);
        if (tab < 0) {
            return;
        }
        showFragment(fragmentPosition);
        for (int i = 0; i < tabIcons.size(); i++) {
            boolean selected = i == tab;
            List<Integer> icons = selected ? selectIcons : normalIcons;
            if (i < icons.size() && icons.get(i) != null) {
                tabIcons.get(i).setImageResource(icons.get(i));
            }
            tabTexts.get(i).setTextColor(selected ? SELECT_TEXT_COLOR : NORMAL_TEXT_COLOR);
        }
    }

    private void addTab(final int position) {
        boolean centreButton = isCentreButton(position);
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);

        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (position < normalIcons.size() && normalIcons.get(position) != null) {
            icon.setImageResource(normalIcons.get(position));
        }
        int iconSize = dp(centreButton ? 44 : 24);
        tab.addView(icon, new LayoutParams(iconSize, iconSize));

        TextView text = new TextView(getContext());
        text.setText(titles.get(position));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        text.setTextColor(NORMAL_TEXT_COLOR);
        text.setVisibility(centreButton ? GONE : VISIBLE);
        tab.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tab.setOnClickListener(v -> onTabClicked(v, position));
        tabRow.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tabIcons.add(icon);
        tabTexts.add(text);
    }

    private void onTabClicked(View view, int tabPosition) {
        if (onTabClickListener != null && onTabClickListener.onTabClickEvent(view, tabPosition)) {
            return;
        }
        int fragmentPosition = fragmentOfTab(tabPosition);
        if (fragmentPosition >= 0) {
            selectTab(fragmentPosition);
        }
    }

    private boolean isCentreButton(int tabPosition) {
        return mode == 1 && TextUtils.isEmpty(titles.get(tabPosition));
    }

    /** Fragment position of a tab, or -1 when the tab has no fragment. */
    private int fragmentOfTab(int tabPosition) {
        if (tabPosition < 0 || tabPosition >= titles.size() || isCentreButton(tabPosition)) {
            return -1;
        }
        int fragmentPosition = 0;
        for (int i = 0; i < tabPosition; i++) {
            if (!isCentreButton(i)) {
                fragmentPosition++;
            }
        }
        return fragmentPosition < fragments.size() ? fragmentPosition : -1;
    }

    private int tabOfFragment(int fragmentPosition) {
        for (int i = 0; i < tabIcons.size(); i++) {
            if (fragmentOfTab(i) == fragmentPosition) {
                return i;
            }
        }
        return -1;
    }

    private void showFragment(int position) {
        if (fragmentManager == null || position == shownFragment) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (shownFragment >= 0 && shownFragment < fragments.size()) {
            transaction.hide(fragments.get(shownFragment));
        }
        Fragment target = fragments.get(position);
        if (addedFragments.contains(target)) {
            transaction.show(target);
        } else {
            transaction.add(contentView.getId(), target, FRAGMENT_TAG_PREFIX + position);
            addedFragments.add(target);
        }
        transaction.commitAllowingStateLoss();
        shownFragment = position;
    }

    /**
     * After the activity is recreated, the fragment manager brings back the fragments of the old
     * bar, whose container id no longer exists. They are replaced by the new list, so drop them.
     */
    private void removeFragmentsOfEarlierBar() {
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = null;
        for (Fragment fragment : fragmentManager.getFragments()) {
            String tag = fragment.getTag();
            if (tag != null && tag.startsWith(FRAGMENT_TAG_PREFIX) && !fragments.contains(fragment)) {
                if (transaction == null) {
                    transaction = fragmentManager.beginTransaction();
                }
                transaction.remove(fragment);
            }
        }
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public interface OnTabClickListener {
        /** Return true to consume the click, so the bar does not switch fragments. */
        boolean onTabClickEvent(View view, int position);
    }
}
