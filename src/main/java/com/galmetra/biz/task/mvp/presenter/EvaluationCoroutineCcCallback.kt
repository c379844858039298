/*
 * Resumes a suspended coroutine with the CC result's data item decoded as a JSON array. Gson turns
 * each element into an untyped Any rather than a bean class.
 */
package com.galmetra.biz.task.mvp.presenter

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponentCallback
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.google.gson.JsonParser
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class EvaluationCoroutineCcCallback(private val continuation: Continuation<Any>) : IComponentCallback {

    override fun onResult(cc: CC?, result: CCResult) {
        val evaluationList = ArrayList<Any>()
        if (result.isSuccess) {
            val itemWithNoKey = result.getDataItemWithNoKey("")
            if (ObjectUtils.isNotEmpty(itemWithNoKey)) {
                JsonParser.parseString(itemWithNoKey).asJsonArray.forEach { element ->
                    evaluationList.add(GsonUtils.getGson().fromJson(element, Any::class.java))
                }
            }
        }
        // Success and failure both reach this line, so the caller gets an empty list when nothing
        // was returned.
        continuation.resume(evaluationList)
    }

}
