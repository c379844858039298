/*
 * Hands a CC component call result to a suspended coroutine by reading the unkeyed data item as a
 * JSON array, converting each element with Gson to a generic object and resuming with that list.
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

class TaskIndexAnyCallback(private val continuation: Continuation<ArrayList<Any>>):IComponentCallback {
    override fun onResult(cc: CC?, result: CCResult) {
        val list = arrayListOf<Any>()
        val data = result.getDataItemWithNoKey("")
        // A failed call or empty data resumes with an empty list, but data that is not a JSON
        // array throws before resume.
        if (result.isSuccess && ObjectUtils.isNotEmpty(data)){
            val array = JsonParser.parseString(result.getDataItemWithNoKey("")?.toString()).asJsonArray
            array.forEach {
                list.add(GsonUtils.getGson().fromJson(it,Any::class.java))
            }
        }
        continuation.resume(list)
    }

}
