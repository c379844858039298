package com.galmetra.lib.base.bean

/**
 * 分页参数
 *
 * Sent as a request body as is, or merged into a body map via [toMap]. pageNo starts at 1.
 */
data class PageBean(
    var pageNo: Int = 1,//页码
    var pageSize: Int = 10,//每页条数
) {

    /**
     * The page fields as a new map, e.g. {"pageNo": 1, "pageSize": 10}.
     */
    fun toMap(): Map<String, Any> = linkedMapOf("pageNo" to pageNo, "pageSize" to pageSize)
}
