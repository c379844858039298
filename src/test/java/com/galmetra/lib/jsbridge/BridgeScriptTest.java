package com.galmetra.lib.jsbridge;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** J130: the page side of the bridge (assets/WebViewJavascriptBridge.js), run in a JS engine on a bare page. */
public class BridgeScriptTest {

    private static final String PAGE = "var window = this; var timers = [];"
            + "function setTimeout(f) { timers.push(f); }"
            + "function runTimers() { while (timers.length) timers.shift()(); }"
            + "var document = {createElement: function () { return {style: {}}; },"
            + " documentElement: {appendChild: function () {}},"
            + " createEvent: function () { return {initEvent: function () {}}; }, dispatchEvent: function () {}};";

    @Test
    public void aPageThatInitsLateRunsTheAppsEarlyCallsOnce() throws Exception {
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            Scriptable page = cx.initStandardObjects();
            cx.evaluateString(page, PAGE, "page", 1, null);
            cx.evaluateString(page, new String(Files.readAllBytes(Paths.get("src/main/assets/WebViewJavascriptBridge.js")),
                    StandardCharsets.UTF_8), "WebViewJavascriptBridge.js", 1, null);
            Object runs = cx.evaluateString(page, "var runs = [];"
                    + "WebViewJavascriptBridge.registerHandler('show', function (data) { runs.push(data); });"
                    // the app calls before the page's init, then after it
                    + "WebViewJavascriptBridge._handleMessageFromNative('{\"handlerName\":\"show\",\"data\":\"early\"}');"
                    + "runTimers();"
                    + "WebViewJavascriptBridge.init(function () {});"
                    + "WebViewJavascriptBridge._handleMessageFromNative('{\"handlerName\":\"show\",\"data\":\"late\"}');"
                    + "runTimers(); runs.join(',');", "app", 1, null);
            assertEquals("early,late", Context.toString(runs));
        } finally {
            Context.exit();
        }
    }
}
