/*
 * Sends text/xml POST requests synchronously through one shared OkHttp client. Every answer or
 * failure is folded into an HttpResult, so callers never see an exception.
 */
package com.galmetra.android.defaults.app.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP calls; run them off the main thread.
 */
public class HttpUtils {

    /**
     * One client is shared by all calls so its connections are pooled; connect and read each have
     * a 15-second limit, and a timeout arrives as an IOException.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /** Answer of a request: the body text, or "" when the request failed. */
    public static class HttpResult {
        private final int code;
        private final String value;

        HttpResult(int code, String value) {
            this.code = code;
            this.value = value;
        }

        /** HTTP status, -1 when no answer came. */
        public int getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * POSTs the body as text/xml (the WeChat pay API's format). Its callers hand the UTF-8 bytes of
     * the XML as ISO-8859-1 characters, so each character is sent as the byte it stands for.
     */
    public static HttpResult sendPost(String url, String body) {
        // A null body is sent as an empty one; a character above U+00FF has no ISO-8859-1 byte and
        // is replaced by '?'.
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create((body == null ? "" : body).getBytes(StandardCharsets.ISO_8859_1),
                        MediaType.parse("text/xml; charset=utf-8")))
                .build();
        // try-with-resources closes the response. A non-2xx status still returns its code and
        // body; for example, a 500 comes back with its error page text.
        try (Response response = CLIENT.newCall(request).execute()) {
            return new HttpResult(response.code(), response.body() == null ? "" : response.body().string());
        } catch (IOException e) {
            LogUtil.error("HttpUtils", e);
            // Covers connection failures, timeouts and errors while reading the body; all of them
            // give code -1 and an empty value.
            return new HttpResult(-1, "");
        }
    }
}
