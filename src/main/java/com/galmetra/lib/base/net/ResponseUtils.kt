/*
 * Turns streams of BaseResponse into streams of their payloads. Code 1001 passes the payload on,
 * and any other code becomes an ApiException error carrying the server message and code.
 */
package com.galmetra.lib.base.net

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import com.galmetra.lib.base.net.exception.ApiException

object ResponseUtils {
    /**
     * 集中处理结果
     */
    fun <T> handleResult(): ObservableTransformer<BaseResponse<T>, T> {
        return ObservableTransformer {
            it.flatMap { result ->
                if (1001 == result.code) {
                    Observable.just(result.bizResult)
                } else {
                    Observable.error(ApiException(result.msg, result.code))
                }
            }
        }
    }

    /**
     * Wraps the payload so that a null bizResult can still be emitted, which Observable.just would
     * reject.
     */
    fun <T> handleResultNullable(): ObservableTransformer<BaseResponse<T>, BizResultNullable<T>> {
        return ObservableTransformer {
            it.flatMap { result ->
                if (1001 == result.code) {
                    Observable.just(BizResultNullable(result.bizResult))
                } else {
                    Observable.error(ApiException(result.msg, result.code))
                }
            }
        }
    }
}
