/*
 * Bridges a CC component callback into a suspended coroutine: onResult parses the result's data
 * item as a JSON array, converts each element with Gson to a generic Any, and resumes the
 * continuation with the collected list.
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

class CcCallAsyncCallback(private val continuation: Continuation<Any>):IComponentCallback {
    override fun onResult(cc: CC?, result: CCResult) {
        val fachList = ArrayList<Any>()
        if (result.isSuccess) {
            val itemWithNoKey:String? = result.getDataItemWithNoKey("")
            // Null or empty data skips parsing, so the list handed to resume stays empty.
            if (ObjectUtils.isNotEmpty(itemWithNoKey)) {
                JsonParser.parseString(itemWithNoKey).asJsonArray.forEach { jsonElement ->
                    fachList.add(GsonUtils.getGson().fromJson(jsonElement,Any::class.java))
                }
            }
        }
        continuation.resume(fachList)
    }
}
