/*
 * Shared setup for the Mine tests: builds the server JSON with session s1 for u1 and an app
 * version entry, starts the server and logs in with s1, builds the main tab activity, and finds
 * the Mine tab and other fragments. Tests use it in this order: data (often with signedToday),
 * start, indexTab, then openMineTab, so the login exists before the activity is created. The
 * remaining helpers read a TextView's text by id and search a view tree for a given text.
 */
package com.galmetra.biz.mine;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galmetra.biz.index.ui.IndexTabActivity;
import com.galmetra.biz.mine.ui.MineIndexFragment;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.MainTabs;

import org.robolectric.Robolectric;

/** The Mine tests' way in: the backend with a user "u1" (Ann), the main tab screen, its Mine tab. */
final class MineScreens {

    /**
     * Private constructor: the class has only static helpers.
     */
    private MineScreens() {
    }

    /** Data with the session s1 of Ann (u1, corp demo) and the app's current version; extra is more JSON members. */
    static String data(String extra) {
        return "{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"userName\": \"Ann\", \"organizeName\": \"Sales\","
                + " \"corpCode\": \"demo\"}},"
                + "\"appVersions\": [{\"appId\": \"sampleapp\", \"terminal\": \"ANDROID\", \"version\": \"1.0.0\"}]"
                + (extra.isEmpty() ? "" : ", " + extra) + "}";
    }

    /** A sign of u1 made today, so the start-up auto sign-in finds the user signed. */
    static String signedToday() {
        // Uses the current time, so the sign falls on the day the test runs.
        return "\"signs\": [{\"userId\": \"u1\", \"signDate\": " + System.currentTimeMillis() + "}]";
    }

    static StubServer start(String json) throws Exception {
        StubServer server = Backend.start(json);
        // Logs in with s1, the session key seeded by data, as u1 of corp demo.
        Backend.login("s1", "{\"userId\": \"u1\", \"userName\": \"Ann\", \"corpCode\": \"demo\"}");
        return server;
    }

    static IndexTabActivity indexTab() {
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(IndexTabActivity.class).setup().get();
    }

    /** Clicks the Mine tab ("我的") of the main tab screen and returns the tab's view once shown. */
    static View openMineTab(IndexTabActivity index) throws InterruptedException {
        // Asserts the tab text exists first, so a missing tab fails with a clear message rather
        // than inside MainTabs.tap.
        assertNotNull("Mine tab", findText(index.getWindow().getDecorView(), "我的"));
        MainTabs.tap(index, "我的");
        // Waits until the fragment is in the manager and reports isSupportVisible, so the view
        // returned belongs to the shown tab.
        Backend.await(() -> mineFragment(index) != null && mineFragment(index).isSupportVisible());
        return mineFragment(index).getView();
    }

    static MineIndexFragment mineFragment(FragmentActivity activity) {
        // Returns the first MineIndexFragment among the manager's fragments, or null; callers
        // await a non-null result.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineIndexFragment) {
                return (MineIndexFragment) f;
            }
        }
        return null;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // isInstance also matches subclasses of type, and the first match in the manager's
            // list wins.
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        // Throws if the id is missing or its view is not a TextView, so a wrong id fails the test
        // at once.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares the view's CharSequence directly, so styled text matches without
        // converting it to a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order; the first match found is returned, and null if the
            // subtree has none.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
