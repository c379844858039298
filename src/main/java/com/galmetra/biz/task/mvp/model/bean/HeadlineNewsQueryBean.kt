/*
 * Pairs a PageBean with a channel id in one immutable value.
 */
package com.galmetra.biz.task.mvp.model.bean

import com.galmetra.lib.base.bean.PageBean

data class HeadlineNewsQueryBean(
    val page: PageBean,
    val channelId: String
)
