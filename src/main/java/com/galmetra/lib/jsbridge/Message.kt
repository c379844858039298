/*
 * Converts bridge messages to and from JSON with one shared Gson. Fields left null are omitted
 * from the JSON, because Gson skips nulls by default.
 */
package com.galmetra.lib.jsbridge

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * One bridge message, in either direction: a call (handlerName, data, and callbackId when an
 * answer is wanted) or an answer (responseId naming the call's callbackId, and responseData).
 * It travels as JSON in the form WebViewJavascriptBridge.js reads and writes.
 */
class Message {
    var callbackId: String? = null
    var responseId: String? = null
    /**
     * Gson reads these Any fields as whatever the JSON holds: maps, lists, strings, doubles or
     * booleans.
     */
    var responseData: Any? = null
    var data: Any? = null
    var handlerName: String? = null

    companion object {
        private val gson = Gson()

        @JvmStatic
        fun toJson(msg: Message): String = gson.toJson(msg)

        /** The page's message queue (a JSON array); an empty or blank queue gives an empty list. */
        @JvmStatic
        fun toObjectList(json: String): MutableList<Message> {
            if (json.isBlank()) return mutableListOf()
            // The text "null" makes fromJson return null, which also becomes an empty list;
            // malformed JSON throws.
            return gson.fromJson<MutableList<Message>>(json, object : TypeToken<MutableList<Message>>() {}.type)
                ?: mutableListOf()
        }
    }
}
