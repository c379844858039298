/*
 * Fixed once constructed: ThrowableUtil fills both fields, and the base screens show only the
 * cause, skipping it when it is null or empty.
 */
package com.galmetra.android.defaults.app.business.domain;

/**
 * A failed request as the screens show it: the server's error code (or the HTTP/network kind)
 * and a message for the user.
 */
public class AppErrorInfo {

    private String errorCode;
    private String cause;

    public AppErrorInfo(String errorCode, String cause) {
        this.errorCode = errorCode;
        this.cause = cause;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getCause() {
        return cause;
    }
}
