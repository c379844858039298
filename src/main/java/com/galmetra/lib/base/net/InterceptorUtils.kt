/*
 * Builds a copy of each outgoing OkHttp request with trace, language, session, time, signature,
 * version, user-agent and channel headers. The values come from stored preferences and the app
 * version. The signature is an HMAC-SHA1 over the last two URL path segments and the timestamp.
 * Most values are sent twice, once under a dash-prefixed name and once under an
 * underscore-prefixed name.
 */
package com.galmetra.lib.base.net

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.StringUtils
import com.orhanobut.logger.Logger
import com.galmetra.lib.base.utils.TbcSPUtils
import okhttp3.HttpUrl
import okhttp3.Request
import java.nio.charset.Charset
import java.util.Date
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object InterceptorUtils {

    val userAgent by lazy {
        System.getProperty("http.agent")?.let {
            val stringBuffer = StringBuilder()
            for (i in 0 until it.length) {
                val c = it[i]
                if (c <= '\u001f' || c >= '\u007f') {
                    stringBuffer.append(String.format("\\u%04x", c.toInt()))
                } else {
                    stringBuffer.append(c)
                }
            }
            stringBuffer.toString()
        } ?: throw NullPointerException()
    }

    fun intercept(request: Request): Request {
        val url = request.url
        val builder = request.newBuilder()
        // If any step throws, the headers added so far are kept and the rest are skipped, and the
        // request is still built and sent.
        try {
            //公共请求头
            builder.addHeader("TBC-TRACE-ID", "Android_" + UUID.randomUUID())

            val local = TbcSPUtils.getSP().getString("languageCookie", "zh_CN")
            builder.addHeader("-local", local)

            val sessionId = TbcSPUtils.getSP().getString("SESSIONID", "")
            builder.addHeader("-SID", sessionId)

            // One timestamp feeds both time headers and both signatures, so they always agree.
            val timestamp = Date().time.toString()
            builder.addHeader("-TIME", timestamp)

            val signText = getSignText(url, timestamp)
            val secretKey = TbcSPUtils.getSP().getString("SECRETKEY", "")
            // When no key is stored, the signature header is sent with an empty value.
            val signature = doHMACSHA1Encrypt(signText, secretKey)
            builder.addHeader("-SIGN", signature)

            val version = AppUtils.getAppVersionName()
            builder.addHeader("-version", version)

            builder.addHeader("User-Agent", userAgent)

            builder.addHeader("channel", "release")

            val local1 = TbcSPUtils.getSP().getString("languageCookie", "zh_CN")
            builder.addHeader("_local", local1)

            val sessionId1 = TbcSPUtils.getSP().getString("SESSIONID", "")
            builder.addHeader("_SID", sessionId1)

            builder.addHeader("_TIME", timestamp)

            val signText1 = getSignText(url, timestamp)
            val secretKey1 = TbcSPUtils.getSP().getString("SECRETKEY", "")
            val signature1 = doHMACSHA1Encrypt(signText1, secretKey1)
            builder.addHeader("_SIGN", signature1)

            val version1 = AppUtils.getAppVersionName()
            builder.addHeader("_version", version1)
        } catch (e: Exception) {
            Logger.e("Interceptor", "QueryParameter:\n$e")
        }
        return builder.build()
    }

    /**
     * 签名加密
     */
    @Throws(Exception::class)
    private fun doHMACSHA1Encrypt(encryptText: String, encryptKey: String): String {
        // Otherwise the result is the Base64 form of the 20-byte HMAC, which is 28 characters
        // long.
        if (StringUtils.isEmpty(encryptKey)) {
            return ""
        }
        val secret = SecretKeySpec(encryptKey.toByteArray(Charset.forName("UTF-8")),"HmacSHA1")
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(secret)
        return EncodeUtils.base64Encode2String(mac.doFinal(encryptText.toByteArray(Charset.forName("UTF-8"))))
    }

    /**
     * For example, the path /api/user/login gives "module=user&method=login&time=<time>"; with
     * fewer than two segments, module and method stay empty.
     */
    private fun getSignText(httpUrl: HttpUrl, time: String): String {
        var method = ""
        var module = ""
        val segments = httpUrl.pathSegments
        if (segments.size > 1) {
            method = segments[segments.size - 1]
            module = segments[segments.size - 2]
        }
        return "module=$module&method=$method&time=$time"
    }
}
