/*
 * Builds Retrofit service proxies that share one OkHttp client, whose interceptor passes every
 * request through InterceptorUtils before sending it. Each call builds a fresh Retrofit, so a
 * service always binds to the base URL current at that moment.
 */
package com.galmetra.android.defaults.app.core.net.util;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.lib.base.net.InterceptorUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the legacy API (RxJava 1 observables of ResponseModel), at
 * AppEnvConstants.baseUrl as it is when the service is made; requests carry the app's session
 * and signature headers.
 */
public class ServiceManager {

    /**
     * One client for every service, so they share its connection pool and its 30-second connect,
     * read and write timeouts. The interceptor sends the request InterceptorUtils returns in place
     * of the original.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(chain -> chain.proceed(InterceptorUtils.INSTANCE.intercept(chain.request())))
            .build();

    public static <T> T getService(Class<T> service) {
        // Retrofit rejects a base URL without a trailing slash, so one is added when it is
        // missing: x/api becomes x/api/, and x/api/ stays as it is.
        String baseUrl = AppEnvConstants.baseUrl.endsWith("/") ? AppEnvConstants.baseUrl
                : AppEnvConstants.baseUrl + "/";
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }

    /** The same service, for its methods that answer a plain Call. */
    public static <T> T getCallService(Class<T> service) {
        // Works because Retrofit picks a call adapter per method. The RxJava factory only takes
        // Observable returns, so methods returning Call fall back to the built-in adapter.
        return getService(service);
    }
}
