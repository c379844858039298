/*
 * Serializable, mutable pair of a category id and its name, both with default values.
 */
package com.galmetra.biz.course.mvp.model.bean

import java.io.Serializable

data class CourseIndicatorBean(
    var categoryId: String = "",
    var categoryName: String = ""

) : Serializable
