/*
 * Resumes a suspended coroutine with the study-map items carried by a CC component result. It
 * follows the same parsing steps as AwaitCcCallback, but binds each JSON array element to
 * OldTaskStudyMapBean instead of a generic value.
 */
package com.galmetra.biz.task.mvp.presenter

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponentCallback
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.google.gson.JsonParser
import com.galmetra.biz.task.mvp.model.bean.OldTaskStudyMapBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * @description:StudyMapCcCallback
 **/
class StudyMapCcCallback(private val continuation: Continuation<ArrayList<OldTaskStudyMapBean>>) :
    IComponentCallback {
    override fun onResult(cc: CC?, result: CCResult) {
        val data = arrayListOf<OldTaskStudyMapBean>()
        if (result.isSuccess) {
            // The payload is the item stored under the empty key. If that item is missing, the
            // string is empty or the call failed, the list stays empty, so the caller cannot tell
            // a failure apart from an empty result.
            result.getDataItemWithNoKey<String>("")?.let { jsonStr ->
                if (ObjectUtils.isNotEmpty(jsonStr)) {
                    val array = JsonParser.parseString(jsonStr).asJsonArray
                    array.forEach { element ->
                        data.add(
                            GsonUtils.getGson().fromJson<OldTaskStudyMapBean>(
                                element, OldTaskStudyMapBean::class.java
                            )
                        )
                    }
                }
            }
        }
        // Resumes exactly once for each callback, with whatever the list holds at this point.
        continuation.resume(data)
    }
}
