/*
 * Keeps values in a process-wide map through weak references, so a stored value can be collected
 * once nothing else holds it, and lookups then fall back to a default.
 */
package com.galmetra.lib.base.utils

import java.lang.ref.WeakReference
import java.util.HashMap

// 考试/练习参数
const val KEY_EXAM_OR_EXER_PAPER_INFO_DATA = "exam_or_exer_paper_info_data"

// 练习提交结果数据
const val KEY_EXER_SUBMIT_RESULT_DATA = "exer_submit_result_data"

private val weakDataMap: MutableMap<String, WeakReference<Any?>> = HashMap()

fun putWeakData(key: String, value: Any?) {
    weakDataMap[key] = WeakReference(value)
}

/**
 * A missing key, a null key or a collected value all yield defaultValue; entries themselves are
 * never removed from the map.
 */
fun getWeakData(key: String?, defaultValue: Any? = null): Any? {
    return try {
        val o = weakDataMap[key]?.get()
        o ?: defaultValue
    } catch (e: Exception) {
        defaultValue
    }
}
