/*
 * Receives a CC component result, parses its data item as a JSON array of OldTaskEvaluationBean
 * objects through Gson, and resumes the waiting coroutine with that typed list.
 */
package com.galmetra.biz.task.mvp.presenter

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponentCallback
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.google.gson.JsonParser
import com.galmetra.biz.task.mvp.model.bean.OldTaskEvaluationBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class EvaluationCcCallback(private val continuation: Continuation<Any>) : IComponentCallback {
    override fun onResult(cc: CC?, result: CCResult) {
        val evaluationList = ArrayList<OldTaskEvaluationBean>()
        // On failure the list stays empty, so the coroutine still resumes, just with no
        // evaluations.
        if (result.isSuccess) {
            val itemWithNoKey:String? = result.getDataItemWithNoKey("")
            if (ObjectUtils.isNotEmpty(itemWithNoKey)) {
                // Elements are added in array order.
                JsonParser.parseString(itemWithNoKey).asJsonArray.forEach { element ->
                    evaluationList.add(GsonUtils.getGson().fromJson(element,OldTaskEvaluationBean::class.java))
                }
            }
        }
        continuation.resume(evaluationList)
    }
}
