// Stand-in for the CC component bus (com.billy.cc.core.component), written for this project from its callers.
package com.billy.cc.core.component;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The result of one component call: a code, an optional error message and a data map. */
public class CCResult {

    static final int CODE_SUCCESS = 0;
    static final int CODE_ERROR_BUSINESS = 1;
    static final int CODE_ERROR_UNSUPPORTED_ACTION = -1;
    static final int CODE_ERROR_NO_COMPONENT = -2;
    static final int CODE_ERROR_NO_RESULT = -3;
    static final int CODE_ERROR_TIMEOUT = -4;
    static final int CODE_ERROR_EXCEPTION = -5;

    /** Data key under which the "no key" item is kept. */
    static final String KEY_NO_KEY = "<no-key>";

    private final int code;
    private final String errorMessage;
    private final Map<String, Object> dataMap = new HashMap<>();

    /**
     * The "no key" data item, as a field so that Kotlin code can read it as a property
     * ({@code result.dataItemWithNoKey}); the generic getter below gives Kotlin no property.
     */
    public final Object dataItemWithNoKey;

    private CCResult(int code, String errorMessage, Map<String, ?> data) {
        this.code = code;
        this.errorMessage = errorMessage;
        if (data != null) {
            dataMap.putAll(data);
        }
        dataItemWithNoKey = dataMap.get(KEY_NO_KEY);
    }

    public static CCResult success() {
        return new CCResult(CODE_SUCCESS, null, null);
    }

    public static CCResult success(Map<String, Object> data) {
        return new CCResult(CODE_SUCCESS, null, data);
    }

    public static CCResult successWithNoKey(Object value) {
        return new CCResult(CODE_SUCCESS, null, Collections.singletonMap(KEY_NO_KEY, value));
    }

    public static CCResult error(String message) {
        return error(CODE_ERROR_BUSINESS, message);
    }

    public static CCResult errorUnsupportedActionName() {
        return error(CODE_ERROR_UNSUPPORTED_ACTION, "unsupported action name");
    }

    static CCResult error(int code, String message) {
        return new CCResult(code, message, null);
    }

    /** Adds an item to the result's data (also to an error result), as CC's CCResult.addData. */
    public CCResult addData(String key, Object value) {
        dataMap.put(key, value);
        return this;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Map<String, Object> getDataMap() {
        return dataMap;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataItem(String key) {
        return (T) dataMap.get(key);
    }

    public <T> T getDataItemWithNoKey() {
        return getDataItem(KEY_NO_KEY);
    }

    public <T> T getDataItemWithNoKey(T defaultValue) {
        T value = getDataItem(KEY_NO_KEY);
        return value != null ? value : defaultValue;
    }

    @Override
    public String toString() {
        return "CCResult{code=" + code + ", errorMessage=" + errorMessage + ", data=" + dataMap + "}";
    }
}
