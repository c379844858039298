/*
 * Declares the face-camera MVP pair: the presenter takes two base64 images to compare, or an image
 * path to save, and answers through the two view callbacks.
 */
package com.galmetra.biz.face.mvp.contract

import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

interface FaceCameraContract {

    interface View : IBaseView {
        fun faceCompareResult(confidence: Double)
        fun saveFaceDetectResult()
    }

    interface Presenter : IPresenter<View> {
        fun faceCompare(image_base64_1: String, image_base64_2: String)
        fun saveFaceDetect(imgPath: String)
    }
}
