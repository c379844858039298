/*
 * Supplies the endless video feed's parts through provider objects, each a function type the
 * activity invokes to get a new instance: a list player, a player layout, an empty video list, the
 * paging state and a watch-time task. The player and layout factories call back into the activity,
 * so they must be invoked while it is alive. The time task runs on the activity's mHandler and
 * reschedules itself once posted.
 */
package com.galmetra.biz.endless.ui

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import com.aliyun.player.AliListPlayer
import com.aliyun.player.AliPlayerFactory
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.bean.UserInfoBean

/**
 * The feed's list player: plays as soon as a video is moved to, and hides the loading ripple once
 * the video is prepared.
 */
class AliyunListPlayerFactory(private val act: EndlessVideoActivity) : () -> AliListPlayer {
    override fun invoke(): AliListPlayer = AliPlayerFactory.createAliListPlayer(act).apply {
        setAutoPlay(true)
        // stopVideoLoading runs on every prepare, so each newly moved-to video clears the ripple
        // once it can play.
        setOnPreparedListener { act.stopVideoLoading() }
    }
}

/**
 * The player layout that moves from item to item: the video surface, the loading ripple and the
 * paused icon. Gestures on it pause/resume (tap), like (double tap) and open the linked resource
 * (swipe left).
 */
class PlayerLayoutFactory(val activity: EndlessVideoActivity) : () -> View {
    override fun invoke(): View {
        // Inflated without a parent so the caller can attach it to whichever item is current.
        val view = LayoutInflater.from(activity).inflate(R.layout.biz_endless_video_player_layout, null)
        view.findViewById<SurfaceView>(R.id.svEndlessVideoPlayer).holder.addCallback(PlayerLayoutSurfaceCallback(this))
        val detector = GestureDetector(activity, PlayerLayoutGestureListener(view, this))
        // The listener returns the detector's result, so only touches the detector handles count
        // as consumed.
        view.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
        return view
    }
}

/** The feed's videos, empty at first. */
object VideoListProvider : () -> ArrayList<VideoInfoBean> {
    override fun invoke(): ArrayList<VideoInfoBean> = arrayListOf()
}

/** The feed's paging: page 1 of 10. */
object PageBeanProvider : () -> PageBean {
    override fun invoke(): PageBean = PageBean(1, 10)
}

/**
 * Counts the seconds a video is watched: each second while playing adds one to videoViewedTime,
 * then the task posts itself again.
 */
class TimeRunnableFactory(private val act: EndlessVideoActivity) : () -> Runnable {
    override fun invoke(): Runnable = object : Runnable {
        override fun run() {
            // The task reposts even while paused, so counting stops only when it is removed from
            // mHandler. For example, five ticks while playing and two while paused leave
            // videoViewedTime five higher.
            if (act.isPlaying) act.videoViewedTime++
            act.mHandler.postDelayed(this, 1000L)
        }
    }
}

/** The user's avatar, as the feed's "mine" button passes it on (UserInfoBean is a Kotlin data class). */
internal fun UserInfoBean.getFaceUrl(): String? = faceUrl
