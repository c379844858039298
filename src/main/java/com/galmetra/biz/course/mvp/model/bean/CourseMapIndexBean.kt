/*
 * Holds one course road map entry: its project and map identity, price and purchase flags,
 * certificate, course and stage totals, and the current stage with its deadline. Only certName,
 * complete, totalCoursePeriod and totalCourseScore may be null.
 */
package com.galmetra.biz.course.mvp.model.bean

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including the three
 * mutable is-flags, which are set separately from canBuy, free and stopBuy.
 */
data class CourseMapIndexBean(

    val canBuy: Boolean,
    val certFormId: String,
    val certName: String?,
    val comments: String,
    val complete: String?,
    val doneImgUrl: String,
    val free: Boolean,
    val goodsId: String,
    val goodsPrice: Double,
    val mobileMapTemplate: String,
    val previewImgUrl: String,
    val projectId: String,
    val projectName: String,
    val projectStatus: String,
    val roadMapId: String,
    val roadMapName: String,
    val shortLink: String,
    val stopBuy: Boolean,
    val studyObjective: String,
    val totalCourse: Int,
    val totalCoursePeriod: Double?,
    val totalCourseScore: Double?,
    val totalStage: Int,
    val currentStageName: String,
    val currentStageDeadline: String,
    val currentIsForceTime: Boolean,

    //是否可购买
    var isCanBuy: Boolean,
    //是否免费
    var isFree: Boolean,
    //是否禁止购买
    var isStopBuy: Boolean
)
