package com.galmetra.android.defaults.older;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.stubs.server.StubServer;
import com.galmetra.testing.Backend;
import com.galmetra.testing.Views;

import org.robolectric.Robolectric;

/** Shared steps of the older screens' tests: a logged-in user u1 against the stand-in, and screen hand-offs. */
final class Older {

    private Older() {
    }

    static StubServer start(String data) throws Exception {
        StubServer server = Backend.start("{\"sessions\": {\"s1\": {\"userId\": \"u1\", \"userName\": \"Ann\", \"corpCode\": \"demo\"}}"
                + (data.isEmpty() ? "" : ", " + data) + "}");
        Backend.login("s1", "{\"userId\": \"u1\", \"userName\": \"Ann\", \"corpCode\": \"demo\"}");
        TbcSPUtils.getSP().put(TbcSPUtils.Constant.isShowTbcCoin, true);
        return server;
    }

    /** The screen the activity started last, built and shown; fails when it started none of that class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a view guarded by the older module's double-tap guard (TbcFastClickUtil, on the real clock). */
    static void tap(android.view.View view) throws Exception {
        java.lang.reflect.Field last = com.galmetra.android.mc.comp.listview.TbcFastClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        view.performClick();
    }

    /** The texts the view and its children show. */
    static java.util.List<String> texts(android.view.View root) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (android.widget.TextView view : Views.all(root, android.widget.TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** The page's JS interface "mobile_android" of the screen's web view. */
    static TbcJavascriptInterface js(Activity screen) {
        WebView view = Views.all(screen.getWindow().getDecorView(), WebView.class).get(0);
        return (TbcJavascriptInterface) shadowOf(view).getJavascriptInterface("mobile_android");
    }
}
