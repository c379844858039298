package com.galmetra.biz.endless.mvp.model.bean

/**
 * One page of videos found by keyword, with the number of all matches.
 */
data class VideoListBean(val total: Int, val rows: MutableList<VideoInfoBean>?)
