/*
 * Helpers for the WebView bridge. They split return URLs into a function name and a payload, and
 * find the function named in a javascript: call. They also inject the bridge script and convert
 * page data to each handler's declared type, which toHandlerData finds by reflection through
 * dataType and rawClass.
 */
package com.galmetra.lib.jsbridge

import com.google.gson.Gson
import com.tencent.smtt.sdk.WebView
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The `yy://` protocol of WebViewJavascriptBridge.js: the page signals `yy://__QUEUE_MESSAGE__/`
 * when it has messages, the app asks for them with `WebViewJavascriptBridge._fetchQueue()`, and the
 * page returns them as `yy://return/_fetchQueue/<JSON array>`.
 */
object BridgeUtil {
    const val YY_RETURN_DATA = "yy://return/"
    private const val JS_PREFIX = "javascript:WebViewJavascriptBridge."
    private val gson = Gson()

    /** `yy://return/_fetchQueue/[..]` → `_fetchQueue`. */
    @JvmStatic
    fun getFunctionFromReturnUrl(url: String): String =
        url.removePrefix(YY_RETURN_DATA).substringBefore('/')

    /** `yy://return/_fetchQueue/[..]` → `[..]` (the rest may hold further slashes); null without data. */
    @JvmStatic
    fun getDataFromReturnUrl(url: String): String? {
        // A URL without the prefix is used unchanged.
        val rest = url.removePrefix(YY_RETURN_DATA)
        val slash = rest.indexOf('/')
        return if (slash < 0) null else rest.substring(slash + 1)
    }

    /** `javascript:WebViewJavascriptBridge._fetchQueue();` → `_fetchQueue`. */
    @JvmStatic
    fun parseFunctionName(jsUrl: String): String =
        jsUrl.removePrefix(JS_PREFIX).substringBefore('(')

    /**
     * Runs the asset [path] (the bridge script) in the page, as it is: a `javascript:` address would be
     * read as one line, its first `//` comment taking the rest with it.
     */
    @JvmStatic
    fun webViewLoadLocalJs(view: WebView, path: String) {
        // The whole asset is read into memory first, and use closes the reader even if reading
        // fails.
        val js = view.context.assets.open(path).bufferedReader().use { it.readText() }
        // No callback is passed, so the script's result is dropped.
        view.evaluateJavascript(js, null)
    }

    /**
     * The page's data as the type the handler declares for it (its BridgeHandler<E, T>'s E): the
     * data as it is when it already has that type, else read as JSON (a JSON text the page sent as
     * a string, or the parsed value re-read), so a page may send `{"url":..}` or `"{\"url\":..}"`.
     */
    @JvmStatic
    fun toHandlerData(handler: BridgeHandler<*, *>, data: Any?): Any? {
        // Null stays null for every handler type.
        if (data == null) return null
        // A class declaring no BridgeHandler type argument gets the data unchanged; so does an E
        // that is a type variable or wildcard, which rawClass cannot resolve.
        val type = dataType(handler.javaClass) ?: return data
        val raw = rawClass(type) ?: return data
        // Data already of type E, or an E declared as Any, passes through untouched.
        if (raw.isInstance(data) || raw == Any::class.java) return data
        // Reached only for non-string data, which is handed over as its JSON text; for example, a
        // map {url=a} becomes {"url":"a"}.
        if (raw == String::class.java) return gson.toJson(data)
        return try {
            // A string is parsed as JSON text; any other value, such as a parsed map, is
            // serialized and read back as E.
            if (data is String) gson.fromJson<Any>(data, type) else gson.fromJson<Any>(gson.toJson(data), type)
        } catch (e: Exception) {
            // Malformed JSON, or JSON that does not fit E, gives the handler null.
            null
        }
    }

    /**
     * Checks each class up the superclass chain, but only the interfaces declared directly on it;
     * interfaces reported without type arguments are skipped.
     */
    private fun dataType(cls: Class<*>): Type? {
        var c: Class<*>? = cls
        while (c != null) {
            for (itf in c.genericInterfaces) {
                if (itf is ParameterizedType && itf.rawType == BridgeHandler::class.java) {
                    return itf.actualTypeArguments[0]
                }
            }
            c = c.superclass
        }
        return null
    }

    /**
     * A generic E such as List<String> resolves to List.
     */
    private fun rawClass(type: Type): Class<*>? = when (type) {
        is Class<*> -> type
        is ParameterizedType -> type.rawType as? Class<*>
        else -> null
    }
}
