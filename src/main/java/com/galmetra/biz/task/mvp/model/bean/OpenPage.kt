package com.galmetra.biz.task.mvp.model.bean

/**
 * The server's paging envelope (index/getAvailableContents.do): page number and size, the rows,
 * the total and whether another page follows.
 */
data class OpenPage<T>(
    val pageNo: Int = 1,
    val pageSize: Int = 10,
    val total: Int = 0,
    val hasNext: Boolean = false,
    val rows: List<T>? = null
) {
    /** A single complete page holding [list] (an unpaged result shown as page 1 with nothing after). */
    constructor(list: List<T>) : this(1, list.size, list.size, false, list)
}
