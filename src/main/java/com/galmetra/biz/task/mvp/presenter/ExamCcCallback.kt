/*
 * Adapts a CC component callback to a coroutine: the result's data item is parsed as a JSON array,
 * Gson deserializes each element into OldTaskExamBean, and the resulting list is passed to
 * continuation.resume.
 */
package com.galmetra.biz.task.mvp.presenter

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponentCallback
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.google.gson.JsonParser
import com.galmetra.biz.task.mvp.model.bean.OldTaskExamBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ExamCcCallback(private val continuation: Continuation<Any>) : IComponentCallback {
    override fun onResult(cc: CC?, result: CCResult) {
        val examList = ArrayList<OldTaskExamBean>()
        if (result.isSuccess) {
            val itemWithNoKey:String? = result.getDataItemWithNoKey("")
            // Null or empty data and unsuccessful results both give an empty exam list rather than
            // null.
            if (ObjectUtils.isNotEmpty(itemWithNoKey)) {
                JsonParser.parseString(itemWithNoKey).asJsonArray.forEach { element ->
                    examList.add(GsonUtils.getGson().fromJson(element,OldTaskExamBean::class.java))
                }
            }
        }
        continuation.resume(examList)
    }
}
