package com.galmetra.biz.endless.mvp.model.bean

/**
 * One page of a user's own videos (type 1) or liked videos (type 2), with the number of all.
 */
data class UserVideoListBean(val total: Int, val rows: MutableList<VideoInfoBean>?)
