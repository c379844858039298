/*
 * Describes one course category row, whose type value picks one of four row kinds in a multi-item
 * list adapter.
 */
package com.galmetra.biz.course.mvp.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 课程分类列表 adapter_item_data
 *
 * @property recommend 是否推荐
 */
data class CourseSortBean(
    var categoryId: String = "",
    var categoryName: String = "",
    var recommend: Boolean = false,
    var type: Int
) : MultiItemEntity {
    object Constants {
        const val TYPE_MY_HEADER = 1
        const val TYPE_MY = 2
        const val TYPE_OTHER_HEADER = 3
        const val TYPE_OTHER = 4
    }

    /**
     * Returns type as is, so reassigning type changes the view type the adapter reads.
     */
    override val itemType: Int
        get() = type
}
