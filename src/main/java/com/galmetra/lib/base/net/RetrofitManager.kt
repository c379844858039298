/*
 * Builds and caches Retrofit services. Each call resolves a base URL and picks a client by
 * comparing that URL's host with the app's current host. It then takes a Retrofit from
 * retrofitCache, keyed by client kind and URL. getService also caches the created service per URL
 * and class. After the base URL changes, new entries are made and the old ones stay in both maps.
 */
package com.galmetra.lib.base.net

import com.galmetra.lib.base.api.UrlConstant
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * 网络请求管理
 *
 * Services use the Gson converter and the RxJava2 call adapter (suspend functions work too).
 * The app's base URL is read from [UrlConstant.BASE_URL] each time a service is made, because
 * it changes after the corp lookup. Requests to the app's host go through
 * [InterceptorUtils.intercept] (session and signature headers); other hosts get no app
 * headers, so the session is never sent to a third party.
 */
object RetrofitManager {

    /**
     * Used separately for the connect, read and write timeouts.
     */
    private const val TIMEOUT_SECONDS = 30L

    /**
     * Nulls are kept, so a body map sends its null values as JSON null.
     */
    private val gson: Gson by lazy {
        // With escaping off, characters such as < and = stay literal in request JSON.
        GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    }

    /**
     * Has no interceptors; serves third-party hosts and is the base of appClient.
     */
    private val plainClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()
    }

    /**
     * newBuilder keeps plainClient's timeouts and connection pool, then adds an interceptor that
     * rewrites every request before it is sent.
     */
    private val appClient: OkHttpClient by lazy {
        plainClient.newBuilder()
            .addInterceptor(Interceptor { chain ->
                chain.proceed(InterceptorUtils.intercept(chain.request()))
            })
            .build()
    }

    /**
     * One Retrofit per base URL and client.
     */
    private val retrofitCache = ConcurrentHashMap<String, Retrofit>()

    /**
     * Services made by [getService], keyed by base URL and service class.
     */
    private val serviceCache = ConcurrentHashMap<String, Any>()

    /**
     * 创建接口服务，使用App的服务地址
     */
    fun <T> createApiService(service: Class<T>): T =
        getRetrofit(appBaseUrl()).create(service)

    /**
     * 创建接口服务，使用指定的服务地址(如第三方接口)
     */
    fun <T> createApiService(baseUrl: String, service: Class<T>): T =
        getRetrofit(withTrailingSlash(baseUrl)).create(service)

    /**
     * 获取接口服务(缓存)，使用App的服务地址；服务地址变化后会重新创建
     */
    fun <T> getService(service: Class<T>): T {
        val baseUrl = appBaseUrl()
        val cached = serviceCache.getOrPut("$baseUrl|${service.name}") {
            getRetrofit(baseUrl).create(service) as Any
        }
        @Suppress("UNCHECKED_CAST")
        return cached as T
    }

    /**
     * The app's API root, e.g. "https://school.example/biz-oim/".
     */
    private fun appBaseUrl(): String = UrlConstant.BASE_URL.trimEnd('/') + UrlConstant.BIZ_OIM

    private fun withTrailingSlash(url: String): String = if (url.endsWith("/")) url else "$url/"

    private fun getRetrofit(baseUrl: String): Retrofit {
        val client = clientFor(baseUrl)
        val key = (if (client === appClient) "app|" else "plain|") + baseUrl
        return retrofitCache.getOrPut(key) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
    }

    /**
     * The signing client only for the host of [UrlConstant.BASE_URL].
     */
    private fun clientFor(baseUrl: String): OkHttpClient {
        val host = baseUrl.toHttpUrlOrNull()?.host
        val appHost = UrlConstant.BASE_URL.toHttpUrlOrNull()?.host
        return if (host != null && host == appHost) appClient else plainClient
    }
}
