/*
 * Maps a thrown error to a user-facing message, logs it, and records the message and a category
 * code in shared fields. Network errors give -3, parse errors give -2, ApiException gives -4 and
 * anything else gives -1.
 */
package com.galmetra.lib.base.net.exception

import com.google.gson.JsonParseException
import com.orhanobut.logger.Logger
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

object ExceptionHandle {
    const val TAG = "NET_Exception"
    /**
     * Both fields are overwritten on every call, so they describe only the latest error handled.
     */
    var errorCode = -1//Unknown
    var errorMsg = "请求失败，请稍后重试"


    /**
     * 处理异常
     */
    fun handleMessage(e: Throwable): String {
        e.printStackTrace()

        if (e is NetworkException || e is SocketTimeoutException || e is ConnectException ||
                e is UnknownHostException) {
            Logger.t(TAG).e("--- 网络连接异常 ---\n" +
                    "e.message = ${e.message}")
            errorMsg = "网络连接异常"
            errorCode = -3
        } else if (e is JsonParseException || e is JSONException || e is ParseException) {
            Logger.t(TAG).e("--- 数据解析异常 ---\n" +
                    "e.message = ${e.message}")
            errorMsg = "数据解析异常"
            errorCode = -2
        } else if (e is ApiException) {
            Logger.t(TAG).e("--- API异常 ---\n" +
                    "e.message = ${e.message}")
            // The server code inside the ApiException is not read, and a null message yields the
            // text "null".
            errorMsg = e.message.toString()
            errorCode = -4
        } else {
            Logger.t(TAG).e("--- 未知错误 ---\n" +
                    "e.message = ${e.message}")
            errorMsg = "未知错误"
            errorCode = -1
            // 403 时不返回提示文字
            if (e is HttpException && e.code() == 403) {
                errorMsg = ""
            }
        }
        return errorMsg
    }
}
