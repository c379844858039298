/*
 * Handles two CC actions for the short-video module: a course-access check that answers later from
 * a network call, and a share-screen launch that answers at once. Any other action gets an
 * unsupported-action error. The check builds its result map only from the fields the response
 * carries.
 */
package com.galmetra.android.component

import android.content.Intent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.endless.api.EndlessCourseApiService
import com.galmetra.biz.endless.ui.EndlessShareActivity
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.utils.CCUtils

import io.reactivex.schedulers.Schedulers

/**
 * 描述：短视频模块，为其他模块提供能力组件: the course-access check behind a short video's linked
 * course, and editing a short-video share post again from the pending-review list.
 */
class BizEndlessProvideComponent : IComponent {

    override fun getName(): String = "biz_endless_provide"

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "endless_check_course_has_auth_provide" -> {
                checkCourseHasAuth(cc)
                // The result is sent when the check answers.
                return true
            }
            "provide_action_endless_share_from_self_feed" -> {
                intent2Share(cc)
                // False because intent2Share answers before it returns, except when the activity
                // check ends it first.
                return false
            }
        }
        CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        return false
    }

    /**
     * Asks the backend whether the user may study course "endless_course_resourceId"; the result's
     * data items are checkCourseHasAuth_{hasAuth, protocol, authCause, courseStandard}. A failed
     * call answers an error result with the failure's message.
     */
    private fun checkCourseHasAuth(cc: CC) {
        // A missing id is sent as "" rather than left out of the request.
        val courseId = cc.getParamItem<String?>("endless_course_resourceId") ?: ""
        // A new service is made on each call, and the request runs on an io thread once
        // subscribed.
        RetrofitManager.createApiService(EndlessCourseApiService::class.java)
                .checkCourseHasAuth(mapOf("courseId" to courseId))
                .subscribeOn(Schedulers.io())
                .compose(ResponseUtils.handleResult())
                .subscribe({
                    // Only non-null fields become items: a response with hasAuth true and the rest
                    // null answers {checkCourseHasAuth_hasAuth=true}.
                    CC.sendCCResult(cc.callId, CCResult.success(mutableMapOf<String, Any>().apply {
                        it.hasAuth?.let { v -> put("checkCourseHasAuth_hasAuth", v) }
                        it.protocol?.let { v -> put("checkCourseHasAuth_protocol", v) }
                        it.authCause?.let { v -> put("checkCourseHasAuth_authCause", v) }
                        it.courseStandard?.let { v -> put("checkCourseHasAuth_courseStandard", v) }
                    }))
                }, {
                    // A failure without a message still answers, with a fixed text.
                    CC.sendCCResult(cc.callId, CCResult.error(it.message ?: "checkCourseHasAuth failed"))
                })
    }

    /** Opens the share screen on the share post, with its video, message and messageId. */
    private fun intent2Share(cc: CC) {
        // When the check returns true, no screen opens and no result is sent here.
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        val intent = Intent(cc.context, EndlessShareActivity::class.java)
        for (key in listOf("endless_share_videoId", "endless_share_videoName", "endless_share_videoUrl",
                "endless_share_videoType", "endless_share_description", "messageContent", "publishType", "messageId")) {
            // Every key is put, absent ones as a null string. Values go as text, so a publishType
            // of 1 arrives as "1".
            intent.putExtra(key, cc.getParamItem<Any?>(key)?.toString())
        }
        cc.context.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
    }
}
