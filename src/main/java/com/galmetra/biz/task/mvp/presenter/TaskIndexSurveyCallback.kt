/*
 * Resumes a suspended coroutine with survey beans built from a CC component call. The unkeyed data
 * item is parsed as a JSON array, and Gson maps each element to OldTaskSurveyBean in array order.
 */
package com.galmetra.biz.task.mvp.presenter

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponentCallback
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.google.gson.JsonParser
import com.galmetra.biz.task.mvp.model.bean.OldTaskSurveyBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class TaskIndexSurveyCallback(private val continuation: Continuation<ArrayList<OldTaskSurveyBean>>) : IComponentCallback {
    override fun onResult(cc: CC?, result: CCResult) {
        val list = arrayListOf<OldTaskSurveyBean>()
        val data = result.getDataItemWithNoKey("")
        // If the call failed or carried no data, the coroutine receives an empty list instead of
        // an error.
        if (result.isSuccess && ObjectUtils.isNotEmpty(data)){
            val array = JsonParser.parseString(result.getDataItemWithNoKey("")?.toString()).asJsonArray
            array.forEach {
                list.add(GsonUtils.getGson().fromJson(it,OldTaskSurveyBean::class.java))
            }
        }
        continuation.resume(list)
    }
}
