/*
 * Simulates the page side of the JS bridge on a Robolectric shadow WebView. send signals the queue
 * URL, checks that the app answered by loading the fetch script, then hands the messages back as
 * an encoded return URL. call wraps one handler call into such a queue, and lastMessage unwraps
 * the last script the app evaluated. Each step idles the main looper, so the app's handlers have
 * run before a test asserts.
 */
package com.galmetra.biz.web;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebViewClient;

import com.galmetra.lib.jsbridge.BridgeWebView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Plays the web page's part of the JS bridge, as WebViewJavascriptBridge.js does: it signals its
 * queue, answers the app's fetch with the queued messages, and reads what the app evaluates.
 */
public final class Page {

    private final BridgeWebView view;

    public Page(BridgeWebView view) {
        this.view = view;
    }

    private WebViewClient client() {
        return shadowOf(view).getWebViewClient();
    }

    /** The page has loaded: the app injects the bridge script and sends what it queued. */
    public void finishLoading(String url) {
        client().onPageFinished(view, url);
        // Idling the main looper runs the work the app has posted, so queued messages are
        // evaluated before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page sends its message queue (a JSON array) the way the script does. */
    public void send(String messagesJson) throws Exception {
        client().shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/");
        String fetch = shadowOf(view).getLastLoadedUrl();
        // Signalling the queue must make the app load the fetch script. Anything else means the
        // bridge did not react.
        if (!"javascript:WebViewJavascriptBridge._fetchQueue();".equals(fetch)) {
            throw new AssertionError("the app did not fetch the queue: " + fetch);
        }
        // The messages travel URL-encoded after the return/_fetchQueue/ prefix, which is where the
        // app reads the fetched queue from.
        client().shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/"
                + URLEncoder.encode(messagesJson, StandardCharsets.UTF_8.name()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One call from the page: {handlerName, data, callbackId}. */
    public void call(String handler, String dataJson, String callbackId) throws Exception {
        // dataJson is inserted raw, so callers pass valid JSON: a quoted string, a number, an
        // object or null. With a null callbackId the key is left out and the app has no id to
        // answer to.
        send("[{\"handlerName\":\"" + handler + "\",\"data\":" + dataJson
                + (callbackId == null ? "" : ",\"callbackId\":\"" + callbackId + "\"") + "}]");
    }

    /** The last message the app handed to the page (WebViewJavascriptBridge._handleMessageFromNative). */
    public JsonObject lastMessage() {
        String js = shadowOf(view).getLastEvaluatedJavascript();
        String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
        // Returns null when nothing has been evaluated yet or the last script was not a message
        // delivery.
        if (js == null || !js.startsWith(prefix)) {
            return null;
        }
        // Trimming two characters drops the closing parenthesis and semicolon. What remains is a
        // JSON string literal, so the message is parsed twice: once to unquote it and once as an
        // object.
        String quoted = js.substring(prefix.length(), js.length() - 2);
        String messageJson = JsonParser.parseString(quoted).getAsString();
        return JsonParser.parseString(messageJson).getAsJsonObject();
    }
}
