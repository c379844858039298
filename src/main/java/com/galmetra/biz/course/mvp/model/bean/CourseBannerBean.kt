/*
 * Wraps a list of banner entries, each holding an id, title, type, image reference and browse
 * count.
 */
package com.galmetra.biz.course.mvp.model.bean

data class CourseBannerBean(
    val resourceRels: ArrayList<BannerBean>
) {

    data class BannerBean(
        val id: String,
        val title: String,
        val type: String,
        val originalImg: String,
        val originalImgId: String,
        val browseNum: Int
    )
}
