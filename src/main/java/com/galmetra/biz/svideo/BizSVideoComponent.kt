/*
 * Routes component calls named "biz_svideo" to one of three short-video screens, opening each with
 * an Intent built from the call's context. Every call first runs a one-time setup, then chooses a
 * screen by action name. Each intent2 method returns early when
 * CCUtils.checkContextInstanceOfActivity reports true; otherwise it starts its activity and sends
 * a success result for the call id. Action names it does not know get an unsupported-action error
 * result.
 */
package com.galmetra.biz.svideo

import android.content.Context
import android.content.Intent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.svideo.demo.SVideoMediaActivity
import com.galmetra.biz.svideo.demo.SVideoRecordActivity
import com.galmetra.biz.svideo.ui.SVideoPlayActivity
import com.galmetra.lib.base.utils.CCUtils
import com.galmetra.lib.base.utils.PermissionUtils
import com.galmetra.lib.svideo.utils.Common

class BizSVideoComponent : IComponent {
    /**
     * Belongs to this component instance, so the setup in initAliyunSVideo runs on the first call
     * of any action, including unsupported ones.
     */
    private var isInitAliyunSVideo = false
    override fun getName(): String {
        return "biz_svideo"
    }

    override fun onCall(cc: CC): Boolean {
        initAliyunSVideo(cc)

        val actionName = cc.actionName
        val context = cc.context

        when (actionName) {
            "svideo_intent_to_recorder" -> intent2SVideoRecorderActivity(cc, context)

            "svideo_intent_to_import" -> intent2SVideoImportActivity(cc, context)

            "svideo_intent_to_play" -> intent2SVideoPlayActivity(cc, context)

            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        return false
    }

    private fun initAliyunSVideo(cc: CC) {
        if (!isInitAliyunSVideo) {
            Common.copyAll(cc.context)
            PermissionUtils.requestRecord()
        }
        // Set whether or not the branch ran, so later calls skip both the resource copy and the
        // permission request.
        isInitAliyunSVideo = true
    }


    /**
     * 视频录制页
     */
    private fun intent2SVideoRecorderActivity(cc: CC, context: Context) {
        // When the check reports true, this method neither starts the recorder screen nor sends a
        // result itself.
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        } else {
            context.startActivity(Intent(context, SVideoRecordActivity::class.java))
            CC.sendCCResult(cc.callId, CCResult.success())
        }
    }

    /**
     * 本地视频导入页
     */
    private fun intent2SVideoImportActivity(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        } else {
            context.startActivity(Intent(context, SVideoMediaActivity::class.java))
            CC.sendCCResult(cc.callId, CCResult.success())
        }
    }

    /**
     * 视频播放
     */
    private fun intent2SVideoPlayActivity(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return
        } else {
            val intent = Intent(context, SVideoPlayActivity::class.java)
            // The path is read as the call's keyless parameter and handed to the play screen under
            // the extra key on the next line, so that key string is the only link between caller
            // and screen.
            val sourcePath = cc.getParamItemWithNoKey<String>("")
            intent.putExtra("video_source_url", sourcePath)
            context.startActivity(intent)
            CC.sendCCResult(cc.callId, CCResult.success())
        }
    }

}
