/*
 * Plays one video in a loop, full screen. initView wires the close button and gives the VideoView
 * the intent's path, and playback starts only once the player reports it is prepared. onPause
 * pauses the video, and onDestroy releases the player before the base teardown.
 */
package com.galmetra.biz.svideo.ui

import android.widget.ImageView
import android.widget.VideoView
import com.galmetra.biz.svideo.R
import com.galmetra.lib.base.base.BaseActivity

/**
 * Plays one short video full screen ("video_source_url", from the colleague feed), from the start
 * once prepared, over and over.
 */
class SVideoPlayActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.biz_svideo_play_activity

    override fun initView() {
        findViewById<ImageView>(R.id.ivSVideoPlayClose).setOnClickListener { finish() }
        findViewById<VideoView>(R.id.vvSVideoPlay).apply {
            // The prepared listener is set before the path, so it is already in place when
            // preparation finishes.
            setOnPreparedListener { player ->
                player.isLooping = true
                start()
            }
            // A missing extra is passed as an empty path rather than null.
            setVideoPath(intent.getStringExtra("video_source_url") ?: "")
        }
    }

    override fun onPause() {
        super.onPause()
        findViewById<VideoView>(R.id.vvSVideoPlay).pause()
    }

    override fun onDestroy() {
        findViewById<VideoView>(R.id.vvSVideoPlay).stopPlayback()
        super.onDestroy()
    }
}
