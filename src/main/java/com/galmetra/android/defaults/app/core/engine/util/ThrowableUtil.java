/*
 * Maps a throwable to an AppErrorInfo by testing its type in a fixed order, most specific first.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns a failed request into what the screens show.
 */
public class ThrowableUtil {

    /**
     * Server errors keep their code and message; HTTP errors give "HTTP_&lt;code&gt;"; a failed
     * connection gives "NETWORK"; anything else its message.
     */
    public static AppErrorInfo throwableToAppErrorInfo(Throwable throwable) {
        // A non-success reply keeps the server's numeric code as text; code 1002 becomes "1002".
        if (throwable instanceof RxJavaUtil.ResponseCodeException) {
            return new AppErrorInfo(String.valueOf(((RxJavaUtil.ResponseCodeException) throwable).getCode()),
                    throwable.getMessage());
        }
        // Retrofit raises HttpException for non-2xx replies; a 404 gives code "HTTP_404" and a
        // fixed message with 404 in brackets.
        if (throwable instanceof HttpException) {
            int code = ((HttpException) throwable).code();
            return new AppErrorInfo("HTTP_" + code, "服务器错误(" + code + ")");
        }
        if (throwable instanceof IOException) {
            return new AppErrorInfo("NETWORK", "网络连接失败，请检查网络");
        }
        // A null throwable also ends up here and gets an empty message, so no NullPointerException
        // is thrown.
        return new AppErrorInfo("UNKNOWN", throwable == null ? "" : throwable.getMessage());
    }
}
