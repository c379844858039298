/*
 * Static helpers shared by the older-screen tests. start seeds the StubServer with session s1 for
 * user u1, logs in and turns on coin display; each test calls it first and clears preferences in
 * @After. next turns the last started intent into a built activity, so a chain of screens can be
 * followed one hand-off at a time. tap resets the double-tap guard before each click, and the
 * dialog helpers search the latest dialog's TextViews through tap. js reaches the web view's JS
 * interface, so tests can call page methods directly.
 */
package com.galmetra.android.defaults.older;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Views;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the older screens' tests: a logged-in user u1 against the stand-in, and screen hand-offs. */
final class Older {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private Older() {
    }

    static StubServer start(String data) throws Exception {
        // The extra data is spliced into the same top-level object after "sessions"; an empty
        // string adds no comma, so start("") yields just the sessions object.
        StubServer server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"userName\": \"Ann\", \"corpCode\": \"demo\"}}"
                + (data.isEmpty() ? "" : ", " + data) + "}");
        // The login uses the same session s1 and user as the seeded data, so backend calls resolve
        // to u1.
        Backend.login("s1", "{\"userId\": \"u1\", \"userName\": \"Ann\", \"corpCode\": \"demo\"}");
        // Coin display on is the default these tests assume; reward paths check this flag.
        TbcSPUtils.getSP().put(TbcSPUtils.Constant.isShowTbcCoin, true);
        return server;
    }

    /** The screen the activity started last, built and shown; fails when it started none of that class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once; the error message shows the intent, or null when none was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a view guarded by the older module's double-tap guard (TbcFastClickUtil, on the real clock). */
    static void tap(android.view.View view) throws Exception {
        // A click within the guard's window after an earlier tap would be dropped, so the guard is
        // reset before every tap.
        com.galmetra.testing.TapGuard.reset();
        view.performClick();
    }

    /** FileProvider keeps each authority's roots in a static cache: a test's new app folders need it emptied. */
    static void freshFileProvider() throws Exception {
        // The private static field is read through reflection, so this helper depends on
        // FileProvider keeping a field named sCache.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** The texts the latest dialog shows. */
    static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        // Searches the latest dialog's whole decor view, so titles, messages and buttons all
        // count.
        for (TextView view : Views.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** Taps the latest dialog's view that shows the text. */
    static void tapInDialog(String text) throws Exception {
        for (TextView view : Views.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) {
            // contentEquals matches the text whatever CharSequence type holds it; only the first
            // match is tapped, through tap so the guard does not drop it.
            if (text.contentEquals(view.getText())) {
                tap(view);
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + dialogTexts());
    }

    static String text(Activity screen, int id) {
        // Casts the view found under the id, so the id must belong to a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The page's JS interface "mobile_android" of the screen's web view. */
    static TbcJavascriptInterface js(Activity screen) {
        // Uses the first WebView under the screen's decor view.
        WebView view = Views.all(screen.getWindow().getDecorView(), WebView.class).get(0);
        return (TbcJavascriptInterface) shadowOf(view).getJavascriptInterface("mobile_android");
    }
}
