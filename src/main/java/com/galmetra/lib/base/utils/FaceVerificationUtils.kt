/*
 * Requests camera permission, then runs face recognition through the biz_face component and
 * records a log of the attempt before reporting back. Either path writes the outcome into
 * type.identifyResult first, so the logged JSON carries it. The caller's callback runs only after
 * the log call returns.
 */
package com.galmetra.lib.base.utils

import android.content.Context

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.lib.base.bean.FaceRecognitionType

object FaceVerificationUtils {

    /**
     * 进行人脸验证
     *
     * @param guide 是否为引导页面
     * @param failExit 失败是否结束
     * @param isDetector true:进行人脸检测  false:不进行人脸检测
     * @param callback 识别完成后回调
     */
    @JvmStatic
    fun callFace(
        c: Context, guide: Boolean, failExit: Boolean, isDetector: Boolean,
        callback: ((Boolean, String) -> Unit)? = null
    ) = callFace(c, FaceRecognitionType(guide, failExit, isDetector), callback)

    /**
     * 进行人脸验证
     *
     * @param type 人脸识别信息
     * @param callback 识别完成后回调
     */
    @JvmStatic
    fun callFace(
        c: Context, type: FaceRecognitionType,
        callback: ((Boolean, String) -> Unit)? = null
    ) = PermissionUtils.requestCamera(
        {
            // Only this call passes the Context; the log call does not.
            CC.obtainBuilder("biz_face")
                .setContext(c)
                .setActionName("action_start_face_recognition")
                .setParamWithNoKey(GsonUtils.toJson(type))
                .build()
                .callAsyncCallbackOnMainThread { _, result ->
                    type.identifyResult = result.isSuccess
                    // Waiting for the log keeps the caller's callback after the record is sent.
                    recordFaceLog(type) {
                        callback?.invoke(result.isSuccess, result.getDataItem(IntentConstant.FACE_PIC_URL))
                    }
                }
        }, {
            // A refused permission is logged as a failed attempt.
            type.identifyResult = false
            recordFaceLog(type) {
                ToastUtils.showShort("\u62d2\u7edd\u6388\u4e88\u76f8\u5173\u6743\u9650\uff0c\u65e0\u6cd5\u5f00\u542f\u4eba\u8138\u9a8c\u8bc1")
                // On refusal, the second argument is a fixed message rather than a picture URL.
                callback?.invoke(false, "\u672a\u6388\u4e88\u76f8\u5173\u6743\u9650")
            }
        }
    )

    /**
     * 记录人脸验证Log
     */
    private fun recordFaceLog(type: FaceRecognitionType, callback: (() -> Unit)? = null) {
        // The callback runs on the main thread once the log call completes, whatever its result.
        CC.obtainBuilder("biz_face")
            .setActionName("action_face_log_record")
            .setParamWithNoKey(GsonUtils.toJson(type))
            .build()
            .callAsyncCallbackOnMainThread { _, _ -> callback?.invoke() }
    }
}
