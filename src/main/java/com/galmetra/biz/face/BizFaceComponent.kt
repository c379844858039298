/*
 * Exposes face recognition and face-log recording as a CC component. Both actions decode the same
 * FaceRecognitionType JSON from the unkeyed parameter. Recording posts a log and answers when the
 * request ends. Recognition launches a screen and hands the call to a PendingRecognition, which
 * listens on EventBus and on activity lifecycle events and sends at most one result. The picture
 * URL it returns points where FaceComparePictureCallback writes the compare image.
 */
package com.galmetra.biz.face

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.biz.face.api.FaceApiService
import com.galmetra.biz.face.ui.FaceCameraActivity
import com.galmetra.biz.face.ui.FaceComparePictureCallback
import com.galmetra.biz.face.ui.FaceDetectorActivity
import com.galmetra.lib.base.bean.EventFaceCompare
import com.galmetra.lib.base.bean.FaceRecognitionType
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import com.galmetra.lib.base.utils.IntentConstant

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The component "biz_face" that lib.base FaceVerificationUtils calls and no first-commit file holds,
 * written for this build from its callers:
 * - "action_start_face_recognition" (no-key param: FaceRecognitionType JSON): opens the face
 *   detection guide (type.guide) or the camera screen in detection mode, and answers once the
 *   camera screen posts EventFaceCompare: success when it is the same person, else an error, both
 *   with IntentConstant.FACE_PIC_URL (the file URI of the picture compared; the caller reads it on
 *   either outcome). A failed match on the guide screen waits for another try unless
 *   type.failExit; leaving the flow's screen without a match answers an error with an empty URL.
 * - "action_face_log_record" (no-key param: FaceRecognitionType JSON with identifyResult): stores
 *   the verification log on the backend (face/recordFaceLog.do), answering success or the error.
 */
class BizFaceComponent : IComponent {

    override fun getName(): String = "biz_face"

    /**
     * Returning true tells CC the result is sent later; each false return follows a result already
     * sent here.
     */
    override fun onCall(cc: CC): Boolean {
        return when (cc.actionName) {
            "action_start_face_recognition" -> startRecognition(cc)
            "action_face_log_record" -> recordLog(cc)
            else -> {
                // Unknown actions are answered at once with CC's unsupported-action error.
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
                false
            }
        }
    }

    private fun parse(cc: CC): FaceRecognitionType? =
        try {
            // Any exception while reading or parsing yields null, which both actions answer with
            // an error.
            GsonUtils.fromJson(cc.getParamItemWithNoKey<String>(""), FaceRecognitionType::class.java)
        } catch (e: Exception) {
            null
        }

    private fun startRecognition(cc: CC): Boolean {
        val type = parse(cc)
        if (type == null) {
            CC.sendCCResult(cc.callId, CCResult.error("no face recognition type"))
            return false
        }
        type.ccCallId = cc.callId
        val context = cc.context
        // In guide mode the tracked screen is the guide. Closing the camera screen opened from it
        // does not end the call; only closing the guide does.
        val screen = if (type.guide) FaceDetectorActivity::class.java else FaceCameraActivity::class.java
        // The FACE_DETECTOR extra puts the camera screen in detection mode; the guide screen
        // receives it as well.
        val intent = Intent(context, screen).putExtra(FaceCameraActivity.LAYOUT_TYPE, FaceCameraActivity.FACE_DETECTOR)
        if (context !is Activity) {
            // A non-Activity context has no task to join, so Android requires NEW_TASK to start an
            // Activity from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Registered before startActivity so the compare event and the screen's destruction cannot
        // be missed. Using the Application context keeps the listener independent of the caller's
        // Activity.
        PendingRecognition(context.applicationContext as Application, cc.callId, type, screen).start()
        context.startActivity(intent)
        return true
    }

    private fun recordLog(cc: CC): Boolean {
        val type = parse(cc)
        if (type == null) {
            CC.sendCCResult(cc.callId, CCResult.error("no face recognition type"))
            return false
        }
        RetrofitManager.createApiService(FaceApiService::class.java)
            .recordFaceLog(mapOf(
                "faceSupplier" to type.faceSupplier,
                "fromScene" to type.fromScene,
                "identifyResult" to (type.identifyResult == true).toString(),
                "isDetector" to type.isDetector.toString(),
                "onlyTakePic" to type.onlyTakePic.toString()))
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                // A response that arrives but reports failure is answered with the server's msg.
                CC.sendCCResult(cc.callId, if (it.isSuccessful) CCResult.success() else CCResult.error(it.msg))
            }, {
                // Network or parse errors fall back to toString when they carry no message.
                CC.sendCCResult(cc.callId, CCResult.error(it.message ?: it.toString()))
            })
        return true
    }

    /**
     * One recognition in progress: it hears the camera screen's result on EventBus and watches the
     * flow's screen close, and answers the call once.
     */
    // Not private: EventBus calls its subscriber method by reflection from another package.
    internal class PendingRecognition(
        private val app: Application,
        private val callId: String,
        private val type: FaceRecognitionType,
        private val screen: Class<*>
    ) : Application.ActivityLifecycleCallbacks {

        /**
         * Guards answer, so events or a closed screen after the first answer do nothing.
         */
        private var answered = false

        fun start() {
            EventBus.getDefault().register(this)
            app.registerActivityLifecycleCallbacks(this)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventFaceCompare(event: EventFaceCompare) {
            // Uses the same directory and file name that FaceComparePictureCallback writes, so the
            // caller gets the compared picture.
            val picture = "file://" + FaceCameraActivity.PIC_FILEPATH + FaceComparePictureCallback.COMPARE_FILENAME
            if (event.isSamePerson) {
                answer(CCResult.success(mapOf<String, Any>(IntentConstant.FACE_PIC_URL to picture)))
            } else if (!type.guide || type.failExit) {
                answer(CCResult.error("face not matched").addData(IntentConstant.FACE_PIC_URL, picture))
            }
        }

        private fun answer(result: CCResult) {
            if (answered) return
            answered = true
            // Unregistering from both sources drops the object's links to EventBus and the
            // Application, so it can be collected.
            EventBus.getDefault().unregister(this)
            app.unregisterActivityLifecycleCallbacks(this)
            CC.sendCCResult(callId, result)
        }

        override fun onActivityDestroyed(activity: Activity) {
            // isFinishing excludes destruction for a configuration change, so rotating the screen
            // does not cancel the call.
            if (screen.isInstance(activity) && activity.isFinishing) {
                answer(CCResult.error("face recognition cancelled").addData(IntentConstant.FACE_PIC_URL, ""))
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
