/*
 * Offers two RxJava 1 transformers. Both subscribe on the io scheduler and deliver on a scheduler
 * that posts to the main looper. One also unwraps the legacy reply envelope and turns a failed
 * code into a ResponseCodeException, which ThrowableUtil later maps.
 */
package com.galmetra.android.defaults.app.core.net.util;

import android.os.Handler;
import android.os.Looper;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * RxJava 1 helpers of the legacy API: work on the io threads, answers on the main thread.
 */
public class RxJavaUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Built from a Handler's post, so each emission runs as a message on the main thread.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(MAIN::post);

    /**
     * A reply whose code is not 1001 ends in onError with the server's code and message; otherwise
     * the stream carries the reply's result.
     */
    public static <T> Observable.Transformer<ResponseModel<T>, T> applySchedulersAndHandleError() {
        return observable -> observable
                .map(response -> {
                    if (response == null) {
                        // A null reply gets code -1, so it still reaches onError as a
                        // ResponseCodeException.
                        throw new ResponseCodeException(-1, "empty response");
                    }
                    if (response.getCode() != ResponseModel.CODE_SUCCESS) {
                        throw new ResponseCodeException(response.getCode(), response.getMsg());
                    }
                    // The result may be null even on success; it is passed on unchanged.
                    return response.getResult();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(MAIN_THREAD);
    }

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD);
    }

    /** A legacy API reply that is not a success. */
    public static class ResponseCodeException extends RuntimeException {
        /**
         * The reply's code, or -1 for an empty reply; ThrowableUtil turns it into the error code
         * text.
         */
        private final int code;

        public ResponseCodeException(int code, String message) {
            super(message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
