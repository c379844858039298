/*
 * Serializable server reply holding a status code, a message and a payload; only code 1001 means
 * success.
 */
package com.galmetra.lib.base.net

import java.io.Serializable

class BaseResponse<out T> constructor(val code: Int, // 数据状态码
                                  val msg: String, // 数据上层信息
                                  val bizResult: T) : Serializable {

    // 是否成功
    val isSuccessful: Boolean
        get() = this.code == 1001

}
