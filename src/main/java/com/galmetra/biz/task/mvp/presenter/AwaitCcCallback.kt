/*
 * Turns a CC component callback into a resumed coroutine: onResult builds a list and resumes the
 * waiting continuation with it. On success, the data item stored under the empty key is read as a
 * JSON array string, and Gson converts each element to a generic value. A failed call, missing
 * data or an empty string all resume with an empty list.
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

/**
 * @description:协程等待的 cc callback
 **/
class AwaitCcCallback(private val continuation: Continuation<ArrayList<Any>>) :
    IComponentCallback {
    override fun onResult(cc: CC?, result: CCResult) {
        val data = arrayListOf<Any>()
        if (result.isSuccess) {
            result.getDataItemWithNoKey<String>("")?.let { jsonStr ->
                if (ObjectUtils.isNotEmpty(jsonStr)) {
                    val array = JsonParser.parseString(jsonStr).asJsonArray
                    array.forEach { element ->
                        data.add(
                            GsonUtils.getGson().fromJson(element, Any::class.java)
                        )
                    }
                }
            }
        }
        continuation.resume(data)
    }

}
