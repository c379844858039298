/*
 * Shows a camera preview for short-video recording and wires the close, camera-switch and flash
 * buttons to a recorder wrapper. The SVideoUtils instance backs every recorder action on this
 * screen. initData binds the preview surface, then asks for recording permission and registers a
 * record callback. A granted permission starts the preview, and a denial shows a toast and closes
 * the screen. After that the preview follows the lifecycle: it starts in onResume, stops in
 * onPause, and the recorder is released in onDestroy.
 */
package com.galmetra.biz.svideo.ui

import android.graphics.Bitmap

import com.aliyun.recorder.supply.RecordCallback
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.svideo.R
import com.galmetra.biz.svideo.utils.SVideoUtils
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.utils.PermissionUtils
import kotlinx.android.synthetic.main.biz_svideo_recorder_activity.*

class SVideoRecorderActivity : BaseActivity() {

    // Created on first access, so every call on this screen uses the one recorder configured by
    // createDefault.
    private val utils by lazy {
        SVideoUtils.createDefault(mContext)
    }

    override fun layoutId(): Int {
        return R.layout.biz_svideo_recorder_activity
    }

    override fun initData() {
        // The surface is bound before requestPermission, so the preview started on grant already
        // has a view to draw into.
        utils.setDisplayView(surfaceSVideoRecorderLayout)
        requestPermission()
        setRecordCallBack()
    }

    override fun initView() {
        ivSVideoRecorderClose.setOnClickListener {
            finish()
        }
        ivSVideoRecorderSwitch.setOnClickListener {
            utils.switchCamera()
        }

        ivSVideoRecorderFlashlight.setOnClickListener {
            utils.switchLight()
        }
    }

    private fun setRecordCallBack() {
        utils.setRecordCallBack(object : RecordCallback {
            override fun onComplete(validClip: Boolean, clipDuration: Long) {

            }

            override fun onDrawReady() {

            }

            override fun onError(errorCode: Int) {

            }

            override fun onFinish(outputPath: String) {

            }

            override fun onInitReady() {

            }

            override fun onMaxDuration() {


            }

            override fun onPictureBack(bitmap: Bitmap) {

            }

            override fun onPictureDataBack(data: ByteArray?) {

            }

            override fun onProgress(duration: Long) {

            }

        })
    }

    private fun requestPermission() {
        PermissionUtils.requestRecord(
            onGrantedMethod = {
                utils.startPreview()
            },
            onDeniedMethod = {
                ToastUtils.showShort("拒绝授予相关权限，无法录制短视频")
                finish()
            })
    }

    override fun onResume() {
        super.onResume()
        // Resuming also restarts a preview that onPause stopped.
        utils.startPreview()
    }

    override fun onPause() {
        super.onPause()
        utils.stopPreview()
    }

    override fun onDestroy() {
        super.onDestroy()
        utils.destroy()
    }
}
