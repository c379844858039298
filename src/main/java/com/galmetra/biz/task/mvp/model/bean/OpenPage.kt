package com.galmetra.biz.task.mvp.model.bean

/**
 * The server's paging envelope (index/getAvailableContents.do): page number and size, the rows,
 * the total and whether another page follows. Also the community module's OpenPage (a typealias there),
 * whose screens move pageNo and pageSize on.
 */
data class OpenPage<T>(
    var pageNo: Int = 1,
    var pageSize: Int = 10,
    val total: Int = 0,
    val hasNext: Boolean = false,
    val rows: List<T>? = null
) {
    /** A single complete page holding [list] (an unpaged result shown as page 1 with nothing after). */
    constructor(list: List<T>) : this(1, list.size, list.size, false, list)
}
