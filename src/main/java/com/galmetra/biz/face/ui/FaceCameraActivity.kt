/*
 * Runs the front camera preview for two flows picked by the LAYOUT_TYPE intent extra: a timed face
 * check that takes a photo for comparison and posts the result over EventBus, and an entry flow
 * that shows a capture panel, then a confirm panel, and uploads the saved photo through the
 * presenter. The SurfaceHolder callbacks open, restart and release the camera, but skip all of
 * this while layoutType is FACE_INFO_ENTRY_CONFIRM. handleMessage drives the state: a
 * self-reposting one-second countdown for detection, and switching between the capture and confirm
 * panels. layoutType and mCamera are shared state between the handler, the surface callbacks and
 * the camera helpers.
 */
package com.galmetra.biz.face.ui

import android.hardware.Camera
import android.os.Message
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.orhanobut.logger.Logger
import com.galmetra.biz.face.R
import com.galmetra.biz.face.mvp.contract.FaceCameraContract
import com.galmetra.biz.face.mvp.presenter.FaceCameraPresenter
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.EventFaceCompare
import com.galmetra.lib.base.constant.CommonConstant
import com.galmetra.lib.base.utils.AnimUtils
import com.galmetra.lib.base.GlobalData

import kotlinx.android.synthetic.main.biz_face_camera_activity.*

import org.greenrobot.eventbus.EventBus

/**
 * @Description: 人脸采集界面 -> 检测采集 & 录入采集
 */
class FaceCameraActivity : BaseMvpActivity<FaceCameraPresenter>(), FaceCameraContract.View {

    /**
     * The preview surface's holder, shared by the surface callbacks, createdCamera and
     * restartCamera.
     */
    private val mHolder by lazy {
        findViewById<SurfaceView>(R.id.surfaceFaceCameraPreview).holder
    }

    /**
     * Its precision is the threshold in faceCompareResult; if it is null, the posted result stays
     * false.
     */
    private val faceInfo by lazy {
        GlobalData.getInstance().userInfo?.faceInfo
    }
    val faceImageBase64 by lazy {
        GlobalData.getInstance().faceImageBase64
    }

    /**
     * Stays at the entry default until initData reads the extra; the surface callbacks compare it
     * against FACE_INFO_ENTRY_CONFIRM before touching the camera.
     */
    private var layoutType = FACE_INFO_ENTRY_TAKE_PIC
    /**
     * Seconds left in detection mode, lowered by one on each FACE_DETECTOR message.
     */
    private var detectorCountdownTime = 60

    /**
     * Null when no front camera opened or after destroyedCamera, so every use goes through a safe
     * call.
     */
    internal var mCamera: Camera? = null

    // 根据屏幕方向得出的预览画面旋转角度
    val degrees: Int by lazy {
        // Computed once on first use, then passed to setDisplayOrientation; for example, a
        // portrait display (ROTATION_0) gives 90.
        when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 0
            Surface.ROTATION_180 -> 270
            Surface.ROTATION_270 -> 180
            Surface.ROTATION_0 -> 90
            else -> 360
        }
    }

    override fun createPresenter() = FaceCameraPresenter()
    override fun layoutId() = R.layout.biz_face_camera_activity

    override fun initImmersionBar() {
        with(ImmersionBar.with(this)) {
            titleBar(flFaceCameraTitle)
            hideBar(BarHide.FLAG_HIDE_BAR)
            init()
        }
    }

    override fun initData() {
        // Only registers the callbacks here; they read layoutType when they fire, after the extra
        // has been stored below.
        openSurfaceView()
        layoutType = intent.getIntExtra(LAYOUT_TYPE, FACE_INFO_ENTRY_TAKE_PIC)
    }

    override fun initView() {
        // Only detection mode shows the scan views and starts the countdown, with the first tick
        // one second later.
        if (layoutType == FACE_DETECTOR) {
            with(tvFaceCameraDetectorCountdown) {
                ivFaceCameraDetectorScan.visibility = View.VISIBLE
                ivFaceCameraPreview.setBackgroundResource(R.drawable.biz_face_bg_detector)
                flFaceCameraDetectorTips.visibility = View.VISIBLE
                flFaceCameraEntry.visibility = View.GONE
                visibility = View.VISIBLE
                text = detectorCountdownTime.toString()
                AnimUtils.viewAnimTranslationY(ivFaceCameraDetectorScan)
            }
            mHandler.sendEmptyMessageDelayed(FACE_DETECTOR, ONE_SECOND)
        }
        with(ivFaceCameraClose) {
            setOnClickListener { onBackPressedSupport() }
        }

        with(ivFaceCameraEntryTakePic) {
            setOnClickListener(TakePicClickListener(this@FaceCameraActivity))
        }

        with(btnFaceCameraEntryUpload) {
            setOnClickListener { confirmUploadFaceInfo() }
        }

        with(btnFaceCameraEntryRe) {
            setOnClickListener {
                // A retake deletes the saved photo and clears the preview, then sends the capture
                // message, which reopens the camera and shows the capture panel.
                FileUtils.delete(PIC_FILEPATH + PIC_FILENAME)
                ivFaceCameraPreview.setImageBitmap(null)

                val msg = Message()
                msg.what = FACE_INFO_ENTRY_TAKE_PIC
                mHandler.sendMessage(msg)

            }
        }
    }

    /**
     * For FACE_DETECTOR, each message posts the next one a second later; starting from 60, the
     * manual capture button appears once 45 seconds remain (after 15 ticks), and the screen
     * finishes at 0.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            FACE_DETECTOR -> {
                with(tvFaceCameraDetectorCountdown) {
                    detectorCountdownTime--
                    text = detectorCountdownTime.toString()
                }
                mHandler.sendEmptyMessageDelayed(FACE_DETECTOR, ONE_SECOND)

                if (detectorCountdownTime <= FACE_DETECTOR_WAIT_TIME) {
                    with(ivFaceCameraDetectorTakePic) {
                        // The GONE check means the listener is attached only the first time the
                        // threshold is reached.
                        if (View.GONE == visibility) {
                            visibility = View.VISIBLE
                            setOnClickListener {
                                startFaceCompare()
                            }
                        }
                    }
                }

                if (detectorCountdownTime <= 0) {
                    finish()
                }

            }

            FACE_INFO_ENTRY_TAKE_PIC -> {
                layoutType = FACE_INFO_ENTRY_TAKE_PIC

                // The camera was released on entering the confirm state, so it is reopened and its
                // preview restarted here.
                createdCamera()
                restartCamera()

                with(llFaceCameraEntryPrepare) {
                    visibility = View.VISIBLE
                }

                with(llFaceCameraEntryConfirm) {
                    visibility = View.GONE
                }
            }

            FACE_INFO_ENTRY_CONFIRM -> {
                layoutType = FACE_INFO_ENTRY_CONFIRM

                // The camera is released here; the surface callbacks then leave it alone while the
                // confirm panel is shown.
                destroyedCamera()

                with(llFaceCameraEntryPrepare) {
                    visibility = View.GONE
                }
                with(llFaceCameraEntryConfirm) {
                    visibility = View.VISIBLE
                }
            }
        }
    }

    private fun confirmUploadFaceInfo() {
        mPresenter.saveFaceDetect(PIC_FILEPATH + PIC_FILENAME)
    }

    /**
     * Called by the presenter after saveFaceDetect succeeds.
     */
    override fun saveFaceDetectResult() {
        ToastUtils.showShort("录入成功")
        finish()
    }

    private fun startFaceCompare() {
        try {
            // Reached from the manual button and from the face detection listener; exceptions from
            // takePicture are caught and only printed.
            mCamera?.takePicture(null, null, FaceComparePictureCallback(this@FaceCameraActivity))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun faceCompareResult(confidence: Double) {
        var compare = EventFaceCompare(false)

        faceInfo?.let {
            // The match must be strictly greater than the threshold; for example, precision 0.8
            // with confidence 0.8 fails.
            if (confidence > it.precision) {
                ToastUtils.showShort("人脸识别通过")
                compare = EventFaceCompare(true)
            } else {
                ToastUtils.showShort("人脸识别不通过")
                compare = EventFaceCompare(false)
            }
        }
        // The event is posted whether or not the check passed, then this screen closes.
        EventBus.getDefault().post(compare)
        finish()
    }

    /**
     * 开启SurfaceView监听
     */
    private fun openSurfaceView() {
        mHolder.addCallback(object : SurfaceHolder.Callback {

            override fun surfaceCreated(holder: SurfaceHolder) {
                // 当SurfaceView的Window被创建的时候调用
                Logger.t(TAG).d("surfaceCreated")

                // Skips opening when a camera is already held, so a recreated surface does not
                // open it twice.
                if (layoutType != FACE_INFO_ENTRY_CONFIRM && mCamera == null) {
                    createdCamera()
                }
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // 当SurfaceView的Window被销毁的时候调用
                Logger.t(TAG).d("surfaceDestroyed")

                if (layoutType != FACE_INFO_ENTRY_CONFIRM) {
                    destroyedCamera()
                }
            }

            override fun surfaceChanged(
                holder: SurfaceHolder, format: Int, width: Int,
                height: Int
            ) {
                // 当SurfaceView的格式或尺寸改变的时候调用
                Logger.t(TAG).d("surfaceChanged")

                if (layoutType != FACE_INFO_ENTRY_CONFIRM) {
                    restartCamera()
                }
            }
        })
    }

    private fun createdCamera() {
        // Ends up holding the last front-facing camera that opened without an exception, or null
        // if none did.
        var camera: Camera? = null
        val info = Camera.CameraInfo()
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    camera = Camera.open(i)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        mCamera = camera

        // Counts consecutive callbacks that report exactly one face, and any other count resets
        // it; the 21st in a row triggers one comparison, after which this listener stops. A new
        // listener, with a fresh count, comes with each createdCamera.
        mCamera?.setFaceDetectionListener(object : Camera.FaceDetectionListener {

            private var faceDetectorSum = 0
            private var canTakePicture = true
            override fun onFaceDetection(faces: Array<Camera.Face>?, camera: Camera?) {
                if (layoutType == FACE_DETECTOR && canTakePicture) {
                    if (faces?.size == 1) {
                        faceDetectorSum++
                    } else {
                        faceDetectorSum = 0
                    }

                    if (faceDetectorSum > 20) {
                        canTakePicture = false
                        startFaceCompare()
                    }
                }
            }
        })

        mCamera?.setPreviewDisplay(mHolder)

        // The preview is not started here; restartCamera, from surfaceChanged or the capture
        // message, starts it.
        startFaceDetection()
    }

    private fun restartCamera() {
        // Order matters: stop the preview, attach the surface, apply the parameters, then start;
        // face detection is started only after the preview runs.
        if (mHolder.surface == null) {
            Logger.t(TAG).d("mHolder.getSurface() == null")
            return
        }
        mCamera?.apply {
            stopPreview()
            setPreviewDisplay(mHolder)
            setCameraParams(mCamera)
            startPreview()
        }

        startFaceDetection()
    }

    private fun destroyedCamera() {
        mCamera?.apply {
            stopPreview()
            release()
            // Clearing the field lets surfaceCreated and the capture message open a new camera
            // later.
            mCamera = null
        }
    }

    /**
     * 开启人脸检测
     */
    private fun startFaceDetection() {
        val parameters = mCamera?.parameters
        // With no camera, parameters is null and the else branch's safe call does nothing; a zero
        // maxNumDetectedFaces means detection is unsupported.
        if (parameters != null && parameters.maxNumDetectedFaces <= 0) {
            ToastUtils.showShort("设备不支持人脸检测")
        } else {
            try {
                mCamera?.startFaceDetection()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 相机参数的初始化设置
     *
     * @param camera 相机对象
     */
    private fun setCameraParams(camera: Camera?) {
        if (camera == null) {
            return
        }
        val parameters = camera.parameters
        // Sets the picture size to 640 by 480 when the device supports it, and the highest JPEG quality.
        if (parameters.supportedPictureSizes?.any { it.width == 640 && it.height == 480 } == true) {
            parameters.setPictureSize(640, 480)// 设置照片的大小
        }
        parameters.jpegQuality = 100// 照片质量
        // Continuous-picture focus is set only when the device lists it.
        if (parameters.supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {// 连续对焦
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
        }
        camera.cancelAutoFocus()//取消自动对焦。
        camera.setDisplayOrientation(degrees)//设置PreviewDisplay的方向，效果就是将捕获的画面旋转多少度显示。
        // All changes are applied together in this single assignment.
        camera.parameters = parameters
    }

    companion object {
        private const val TAG = "FaceDetector"
        /**
         * Joined with PIC_FILENAME for both the delete on retake and the upload path.
         */
        internal val PIC_FILEPATH = CommonConstant.TBC_DIR
        internal const val PIC_FILENAME = "face-pic.jpg"
        /**
         * Seconds remaining at which the manual capture button appears.
         */
        private const val FACE_DETECTOR_WAIT_TIME = 45
        private const val ONE_SECOND: Long = 1000

        /**
         * These values serve both as Message.what codes and as LAYOUT_TYPE extra values.
         */
        const val FACE_DETECTOR = 0
        const val FACE_INFO_ENTRY_TAKE_PIC = 1
        const val FACE_INFO_ENTRY_CONFIRM = 2
        const val LAYOUT_TYPE = "layout_type"

    }
}
