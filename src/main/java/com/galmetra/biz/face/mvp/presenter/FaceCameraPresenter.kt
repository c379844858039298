/*
 * Drives the face-camera screen. A comparison runs through the model and its subscription is
 * tracked by the base presenter. A save is delegated to another component through a CC call, and
 * that call is not tracked. Both paths show loading first and then clear it. Each then reports
 * either a result or a toast to the view, which is null-checked at every step.
 */
package com.galmetra.biz.face.mvp.presenter

import com.billy.cc.core.component.CC
import com.galmetra.biz.face.mvp.contract.FaceCameraContract
import com.galmetra.biz.face.mvp.model.FaceCameraModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.exception.ExceptionHandle

class FaceCameraPresenter : BasePresenter<FaceCameraContract.View>(), FaceCameraContract.Presenter {

    private val faceCameraModel = FaceCameraModel()

    /**
     * 人脸比对
     */
    override fun faceCompare(image_base64_1: String, image_base64_2: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = faceCameraModel.faceCompare(image_base64_1, image_base64_2)
            .subscribe({ faceCompareResultBean ->
                mRootView?.faceCompareResult(faceCompareResultBean.confidence)
            }, { throwable ->
                mRootView?.dismissLoading()
                mRootView?.showToast(ExceptionHandle.handleMessage(throwable))
            }, {
                // Loading is cleared when the stream completes rather than in onNext. The error
                // branch clears it itself, because onComplete never runs after onError.
                mRootView?.dismissLoading()
            })
        // Handed to the base presenter so the request's lifetime follows the presenter's
        // subscription handling.
        addSubscription(disposable)
    }

    /**
     * 人脸信息保存
     */
    override fun saveFaceDetect(imgPath: String) {
        mRootView?.showLoading()
        // Delegates the upload to the mine_face_info_upload action of biz_mine, passing the path
        // as the unnamed parameter.
        val cc = CC.obtainBuilder("biz_mine")
            .setActionName("mine_face_info_upload")
            .setParamWithNoKey(imgPath)
            .build()

        // The result arrives on the main thread, so the view is touched directly. Loading is
        // dismissed before checking success, so both outcomes clear it.
        cc.callAsyncCallbackOnMainThread { _, cr ->
            mRootView?.run {
                dismissLoading()
                if (cr.isSuccess) {
                    saveFaceDetectResult()
                } else {
                    showToast(cr.errorMessage)
                }
            }
        }
    }
}
