/*
 * Opens IndexTabActivity and switches tabs by their visible titles, as a user would. tap searches
 * the navIndexTab tree depth first for a TextView whose text equals the title, then clicks that
 * label's parent. shown then polls through Backend.await until a fragment of the wanted type is
 * visible, and returns it.
 */
package com.galmetra.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galmetra.biz.index.R;
import com.galmetra.biz.index.ui.IndexTabActivity;

import org.robolectric.Robolectric;

import me.yokeyword.fragmentation.SupportFragment;

/** The main tab screen: opened from the start, its tabs tapped by their titles ("首页", "资源", "发现", "我的"…). */
public final class MainTabs {

    private MainTabs() {
    }

    public static IndexTabActivity open() {
        return Robolectric.buildActivity(IndexTabActivity.class).setup().get();
    }

    /** Taps the tab with this title, as a user does. */
    public static void tap(IndexTabActivity index, String title) {
        View tab = tab(index.findViewById(R.id.navIndexTab), title);
        if (tab == null) {
            throw new AssertionError("no tab " + title);
        }
        tab.performClick();
    }

    /** The tab's fragment of this type once it is the one shown. */
    public static <T extends Fragment> T shown(IndexTabActivity index, Class<T> type) throws InterruptedException {
        // Visibility is read through isSupportVisible, so the type must extend SupportFragment or
        // the cast throws. The returned fragment is the first added one of the type, found again
        // after the wait.
        Backend.await(() -> Views.fragment(index, f -> type.isInstance(f) && ((SupportFragment) f).isSupportVisible()) != null);
        return type.cast(Views.fragment(index, type::isInstance));
    }

    /**
     * Returns the parent of the first matching label, which is the tab item that handles the
     * click. Returns null when no label matches, and tap turns that into an AssertionError.
     */
    private static View tab(View view, String title) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View tab = tab(((ViewGroup) view).getChildAt(i), title);
                if (tab != null) {
                    return tab;
                }
            }
        }
        return null;
    }
}
