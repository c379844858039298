/*
 * Helpers for finding what a screen shows and for moving the main looper's clock. all walks a view
 * tree, rows reads a BaseQuickAdapter's data, fragment scans the activity's fragment manager, and
 * inWindows reaches every window's root view by reflection. await combines Backend.await with
 * runFor, so delayed posts come due while the test waits.
 */
package com.galmetra.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Looks up what a screen shows. */
public final class Views {

    private Views() {
    }

    /** The views of a type under a view, in layout order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    /**
     * Pre-order walk: a view is added before its children, so the root comes first when it matches
     * and a matching parent precedes matching descendants.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The data of a list's BRVAH adapter. */
    public static List<?> rows(View root, int recyclerViewId) {
        RecyclerView list = root.findViewById(recyclerViewId);
        // The list's adapter must be a BaseQuickAdapter or the cast throws. The result is the
        // adapter's full data, not only the rows laid out on screen.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The first added fragment that matches. */
    public static Fragment fragment(FragmentActivity activity, Predicate<Fragment> match) {
        // Only fragments added directly to the activity's manager are checked, not child
        // fragments.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (match.test(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Like Backend.await, but lets the main looper's clock run on meanwhile, for what is posted with a
     * delay (pager pages, animations, timers).
     */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each check first advances the looper clock by 50 ms. Over the polling loop, delayed
        // posts come due, while Backend.await still limits the wait to 15 s of real time.
        com.galmetra.testing.Backend.await(() -> {
            runFor(50);
            return condition.getAsBoolean();
        });
    }

    /** The view with this id in any window shown now (dialogs and popups included), or null. */
    public static View inWindows(int id) throws Exception {
        // WindowManagerGlobal is a hidden framework class, so both the instance and its mViews
        // list of window root views are reached by reflection.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field f = global.getClass().getDeclaredField("mViews");
        f.setAccessible(true);
        for (Object root : new ArrayList<>((List<?>) f.get(global))) {
            View found = ((View) root).findViewById(id);
            // isShown also needs every ancestor to be visible, so a match inside a hidden window
            // or hidden parent is passed over.
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    /** Lets the main looper's clock run on (animations, timers). */
    public static void runFor(long millis) {
        // idleFor moves the main looper's clock forward by the given time and runs everything that
        // comes due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
