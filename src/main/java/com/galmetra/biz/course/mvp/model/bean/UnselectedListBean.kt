/*
 * Immutable category id and name pair; data-class equality compares both fields.
 */
package com.galmetra.biz.course.mvp.model.bean

data class UnselectedListBean(
    val categoryId: String,
    val categoryName: String
)
