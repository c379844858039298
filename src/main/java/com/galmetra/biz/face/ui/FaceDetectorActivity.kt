/*
 * Screen with a start button handled by StartDetectorClickListener; it receives EventFaceCompare
 * on the main thread and finishes only when the event reports the same person, otherwise staying
 * open.
 */
package com.galmetra.biz.face.ui

import com.galmetra.biz.face.R
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.bean.EventFaceCompare

import kotlinx.android.synthetic.main.biz_face_detector_activity.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: 人脸检测Activity
 */
class FaceDetectorActivity : BaseActivity() {
    override fun layoutId() = R.layout.biz_face_detector_activity

    override fun initView() {
        setActTitle(R.string.biz_face_detector)
        setLeftViewShowAndListener()
        with(btnDetectorStart) {
            setOnClickListener(StartDetectorClickListener(this@FaceDetectorActivity))
        }
    }

    /**
     * A failed comparison is ignored here, so the user can start again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFaceCompare(event: EventFaceCompare) {
        if (event.isSamePerson) {
            finish()
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }
}
