/*
 * Collects the CC result's JSON array data into a list of untyped Gson objects and hands it to the
 * suspended coroutine through resume.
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

class ExamCoroutineCcCallback(private val continuation: Continuation<Any>) : IComponentCallback {
    override fun onResult(cc: CC?, result: CCResult) {
        val examList = ArrayList<Any>()
        if (result.isSuccess) {
            val itemWithNoKey = result.getDataItemWithNoKey("")
            if (ObjectUtils.isNotEmpty(itemWithNoKey)) {
                // parseString reads the whole string, and asJsonArray requires its top level to be
                // an array; each element is converted separately.
                JsonParser.parseString(itemWithNoKey).asJsonArray.forEach{ element ->
                    examList.add(GsonUtils.getGson().fromJson(element, Any::class.java))
                }
            }
        }
        continuation.resume(examList)
    }
}
