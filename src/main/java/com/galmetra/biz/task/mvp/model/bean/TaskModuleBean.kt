/*
 * Holds one module of plan data: a sort key, a type string matching the constants below, and a
 * mutable item list.
 */
package com.galmetra.biz.task.mvp.model.bean

/**
 * 模块计划数据
 */
data class TaskModuleBean(
    var sort: Int,
    var type: String,
    var data: MutableList<Any>
) : Comparable<TaskModuleBean> {

    /**
     * Orders by descending sort: with sort 5 against 2 this returns 2 - 5 = -3, so 5 comes first.
     */
    override fun compareTo(other: TaskModuleBean): Int {
        return other.sort - this.sort
    }

    /**
     * Compares only sort and type, so data contents never affect equality or the hash.
     */
    override fun equals(other: Any?): Boolean {
        return other is TaskModuleBean &&
                sort == other.sort &&
                type == other.type
    }

    override fun hashCode(): Int {
        return sort * 31 + type.hashCode()
    }

    companion object {
        const val TYPE_ISSUED_COURSE = "issued_course" // 下发课程
        const val TYPE_MIX_H5 = "mix_h5" // 综合活动
        const val TYPE_EVALUATION = "evaluation" //评价
        const val TYPE_SURVEY = "survey" // 问卷
        const val TYPE_EXAM = "exam" // 随堂测试
        const val TYPE_OPTIONAL_COURSE = "optional_course" // 选学课程
        const val TYPE_STUDY_MAP = "study_map" //学习地图
    }
}
