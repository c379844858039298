/*
 * Checks the page side of the bridge script in Rhino, on a minimal fake page. First, a message the
 * app sends before the page calls init is held, runs once init happens, and runs only that once
 * alongside a later message. Second, a call from the page signals the app by setting the src of
 * the frame the script created.
 */
package com.galmetra.lib.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The page side of the bridge (assets/WebViewJavascriptBridge.js), as the app hands it to the web
 * view when a page finishes, run in a JS engine on a bare page.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeScriptTest {

    /**
     * window is Rhino's global scope. setTimeout only queues its function until runTimers drains
     * the queue, so the test decides when deferred work runs. createElement keeps the last element
     * it made in frame, whose src the test reads back.
     */
    private static final String PAGE = "var window = this; var timers = []; var frame;"
            + "function setTimeout(f) { timers.push(f); }"
            + "function runTimers() { while (timers.length) timers.shift()(); }"
            + "var document = {createElement: function () { return frame = {style: {}}; },"
            + " documentElement: {appendChild: function () {}},"
            + " createEvent: function () { return {initEvent: function () {}}; }, dispatchEvent: function () {}};";

    @Test
    public void aPageThatInitsLateRunsTheAppsEarlyCallsOnce() throws Exception {
        BridgeWebView view = new BridgeWebView(RuntimeEnvironment.getApplication());
        // Finishing a page makes the web view client evaluate the bridge script. The shadow keeps
        // that script as the last evaluated JavaScript, and the test runs it on the fake page.
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://127.0.0.1/p");
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            Scriptable page = cx.initStandardObjects();
            cx.evaluateString(page, PAGE, "page", 1, null);
            cx.evaluateString(page, shadowOf(view).getLastEvaluatedJavascript(), "injected", 1, null);
            Object runs = cx.evaluateString(page, "var runs = [];"
                    + "WebViewJavascriptBridge.registerHandler('show', function (data) { runs.push(data); });"
                    // the app calls before the page's init, then after it
                    + "WebViewJavascriptBridge._handleMessageFromNative('{\"handlerName\":\"show\",\"data\":\"early\"}');"
                    + "runTimers();"
                    + "WebViewJavascriptBridge.init(function () {});"
                    + "WebViewJavascriptBridge._handleMessageFromNative('{\"handlerName\":\"show\",\"data\":\"late\"}');"
                    + "runTimers(); runs.join(',');", "app", 1, null);
            // "early,late" shows both messages ran, each only once and in order. The early one was
            // held until init rather than dropped or repeated.
            assertEquals("early,late", Context.toString(runs));
            // a call from the page signals its queue to the app
            Object signal = cx.evaluateString(page, "WebViewJavascriptBridge.callHandler('setTitleText', 'Hi'); frame.src;", "call", 1, null);
            assertEquals("yy://__QUEUE_MESSAGE__/", Context.toString(signal));
        } finally {
            Context.exit();
        }
    }
}
