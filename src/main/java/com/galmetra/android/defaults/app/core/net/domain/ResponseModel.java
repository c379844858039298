/*
 * Gson-mapped reply envelope; with no setters, its fields are set only by deserialisation.
 */
package com.galmetra.android.defaults.app.core.net.domain;

/**
 * Envelope of the legacy API's replies: code 1001 is success and result carries the payload;
 * otherwise msg says what went wrong.
 */
public class ResponseModel<T> {

    public static final int CODE_SUCCESS = 1001;

    private int code;
    private String msg;
    /**
     * The payload is read from either a "result" or a "bizResult" key, so both reply shapes fill
     * the same field.
     */
    @com.google.gson.annotations.SerializedName(value = "result", alternate = {"bizResult"})
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
