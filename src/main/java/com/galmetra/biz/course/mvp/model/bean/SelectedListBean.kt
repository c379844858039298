/*
 * Immutable category entry with setting id, recommend flag and showOrder.
 */
package com.galmetra.biz.course.mvp.model.bean

data class SelectedListBean(
    val recommend: Boolean,
    val settingId: String,
    val categoryId: String,
    val showOrder: Int,
    val categoryName: String
)
