/*
 * Wraps one recorder from the Aliyun short-video SDK and its clip manager. Preview, camera, flash,
 * zoom, focus, rotation and clip-deletion calls pass straight through to them. The constructor is
 * private, so instances come only from createDefault, which fills both lateinit fields and applies
 * a fixed recording setup before returning. Callers then set a display view and callback, start
 * and stop the preview, and call destroy when done.
 */
package com.galmetra.biz.svideo.utils

import android.content.Context
import android.view.SurfaceView

import com.aliyun.recorder.AliyunRecorderCreator
import com.aliyun.recorder.supply.AliyunIClipManager
import com.aliyun.recorder.supply.AliyunIRecorder
import com.aliyun.recorder.supply.RecordCallback
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo
import com.galmetra.lib.base.constant.CommonConstant

class SVideoUtils private constructor() {

    lateinit var recorder: AliyunIRecorder
    lateinit var clipManager: AliyunIClipManager

    companion object {

        /**
         * 获取默认的实例
         */
        fun createDefault(context: Context): SVideoUtils {
            val svUtils = SVideoUtils()
            // The clip manager is taken from this same recorder, so deletePart and the duration
            // limits act on the clips it records.
            val recorder =
                AliyunRecorderCreator.getRecorderInstance(context)
            svUtils.recorder = recorder
            svUtils.clipManager = recorder.clipManager

            recorder.setMediaInfo(MediaInfo().apply {
                videoWidth = 540
                videoHeight = 960
                // With the GOP of 250 frames set below, 35 fps places key frames about 7.1 seconds
                // apart (250 / 35 ≈ 7.14).
                fps = 35
                videoCodec = VideoCodecs.H264_HARDWARE//硬编
            })
            recorder.setOutputPath(CommonConstant.TBC_SVIDEO_DIR)
            // Further down, the back camera is chosen only when the device reports exactly one
            // camera; with two or more the front camera opens.
            recorder.videoQuality = VideoQuality.HD
            //录制码率
            recorder.videoBitrate = 4096
            //设置视频Gop大小，Gop是两个关键帧之间的帧的数量
            recorder.gop = 250
            //摄像头打开
            recorder.camera =
                if (recorder.cameraCount == 1) CameraType.BACK else CameraType.FRONT
            //聚焦模式
            recorder.focusMode = 0

            //时长，单位毫秒
            svUtils.clipManager.maxDuration = 60 * 1000
            // Together with the line above, this limits a recording to between 15000 ms (15 s) and
            // 60000 ms (60 s).
            svUtils.clipManager.minDuration = 15 * 1000
            return svUtils
        }
    }

    fun destroy() {
        recorder.destroy()
    }

    fun setRecordCallBack(callback: RecordCallback) {
        recorder.setRecordCallBack(callback)
    }

    fun startPreview() {
        recorder.startPreview()
    }

    fun stopPreview() {
        recorder.stopPreview()
    }

    fun switchCamera() {
        recorder.switchCamera()
    }

    fun setLight(flashType: FlashType) {
        recorder.setLight(flashType)
    }

    fun switchLight() {
        recorder.switchLight()
    }

    fun setZoom(rate: Float) {
        recorder.setZoom(rate)
    }

    fun setFocus(xRatio: Float, yRatio: Float) {
        recorder.setFocus(xRatio, yRatio)
    }

    fun setDisplayView(surfaceView: SurfaceView) {
        recorder.setDisplayView(surfaceView)
    }


    fun setRotation(rotation: Int) {
        recorder.setRotation(rotation)
    }

    fun deletePart() {
        clipManager.deletePart()
    }

}
