/*
 * Holds the face screens' click and camera callbacks as standalone classes that reach back into
 * their screens. The two launch listeners differ only in the LAYOUT_TYPE extra, which picks
 * detection or entry mode on the camera screen. In entry mode the shutter saves and previews the
 * picture, then moves the screen to confirm through its handler. In detection mode the picture is
 * saved under COMPARE_FILENAME and sent for comparison through the screen's presenter.
 */
package com.galmetra.biz.face.ui

import android.content.Intent
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.util.Base64
import android.view.View
import android.widget.ImageView

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.face.R

/**
 * The face screens' click and picture handlers, each standing where the screen names it.
 */

/** Face detection guide: "start" opens the camera screen in detection mode. */
class StartDetectorClickListener(private val act: FaceDetectorActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        act.startActivity(Intent(act, FaceCameraActivity::class.java)
                .putExtra(FaceCameraActivity.LAYOUT_TYPE, FaceCameraActivity.FACE_DETECTOR))
    }
}

/** Face info: "start entry" / "re-record" opens the camera screen in entry mode. */
class DetectorStartListener(private val act: FaceInfoActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        act.startActivity(Intent(act, FaceCameraActivity::class.java)
                .putExtra(FaceCameraActivity.LAYOUT_TYPE, FaceCameraActivity.FACE_INFO_ENTRY_TAKE_PIC))
    }
}

/**
 * Entry mode's shutter: the picture is written to the screen's picture file, shown in the
 * preview, and the screen switches to confirm (upload or retake).
 */
class TakePicClickListener(private val act: FaceCameraActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val camera = act.mCamera
        // Without an open camera, the tap only shows a toast.
        if (camera == null) {
            ToastUtils.showShort("相机不可用")
            return
        }
        try {
            // Only the JPEG callback is passed; the shutter and raw callbacks are null.
            camera.takePicture(null, null, Camera.PictureCallback { data, _ ->
                if (data == null || data.isEmpty()) {
                    ToastUtils.showShort("拍照失败")
                    return@PictureCallback
                }
                val path = FaceCameraActivity.PIC_FILEPATH + FaceCameraActivity.PIC_FILENAME
                // The file is written before the confirm message is sent, so it exists once the
                // screen switches to confirm.
                FileIOUtils.writeFileFromBytesByStream(path, data)
                act.findViewById<ImageView>(R.id.ivFaceCameraPreview)
                        .setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.size))
                // The screen's handler performs the switch to the confirm layout.
                act.mHandler.sendEmptyMessage(FaceCameraActivity.FACE_INFO_ENTRY_CONFIRM)
            })
        } catch (e: Exception) {
            // takePicture throws a RuntimeException when it cannot start, such as when the preview
            // is not running. The exception is logged and the tap does nothing more.
            e.printStackTrace()
        }
    }
}

/**
 * Detection mode's picture: it is kept beside the entry picture (its path goes back to the caller
 * of biz_face) and sent, Base64-encoded, to the face-compare API against the stored face.
 */
class FaceComparePictureCallback(private val act: FaceCameraActivity) : Camera.PictureCallback {
    override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
        if (data == null || data.isEmpty()) {
            ToastUtils.showShort("拍照失败")
            return
        }
        // Saved before the compare request, so the path biz_face later reports already holds this
        // picture.
        FileIOUtils.writeFileFromBytesByStream(FaceCameraActivity.PIC_FILEPATH + COMPARE_FILENAME, data)
        // A missing stored face is sent as an empty string; NO_WRAP keeps line breaks out of the
        // Base64 text.
        act.mPresenter.faceCompare(act.faceImageBase64 ?: "", Base64.encodeToString(data, Base64.NO_WRAP))
    }

    companion object {
        /**
         * biz_face also reads this name to build the picture URL it returns, so both sides must
         * use this constant.
         */
        const val COMPARE_FILENAME = "face-compare.jpg"
    }
}
