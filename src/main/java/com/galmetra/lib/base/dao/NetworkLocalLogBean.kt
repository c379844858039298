/*
 * Room entity for one logged network request, with the row id generated on insert. The trace id,
 * error message and timestamp are computed once when the object is built, so changing responseBody
 * later does not update them.
 */
package com.galmetra.lib.base.dao

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.blankj.utilcode.util.JsonUtils

/**
 *    网络请求本地日志
 */
@Entity(tableName = "network_local_log")
data class NetworkLocalLogBean(
    @PrimaryKey(autoGenerate = true)
    val daoID: Int = 0,//代理对象主键值

    var url: String,// 请求地址

    var requestMethod: String , // 请求 type
    var requestHeaders: String, // 请求头
    var requestBody: String, // 请求参数

    var responseBody: String, // 响应结果


    ) {

    /**
     * 只记录 接口文档字段中 常有的字段即可
     */
    var traceId: String =  JsonUtils.getString(responseBody, "traceId")
    /**
     * These body properties sit outside the data class constructor, so equals, hashCode, copy and
     * toString ignore them.
     */
    var errorMsg: String =   JsonUtils.getString(responseBody,"errorMsg")
    var timestamp =  System.currentTimeMillis()
}
