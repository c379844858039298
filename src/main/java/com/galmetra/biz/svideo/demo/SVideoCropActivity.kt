/*
 * The duration is read once in initView and fixes two things: the seek bar's range, in whole
 * seconds, and the remaining length returned on next. The bar's position is turned back into
 * milliseconds, so the start time is always a whole second.
 */
package com.galmetra.biz.svideo.demo

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import com.galmetra.biz.svideo.R
import com.galmetra.lib.base.base.BaseActivity

/**
 * Picks where an imported video starts ("video_path"): it plays the video, the bar sets the start,
 * and "next" answers OK with the clip ("crop_path"), its start ("start_time", ms) and the length
 * left from there ("duration", ms). The SDK's cutter is not served, so the clip is the video's own
 * file and the editor starts it at start_time.
 */
class SVideoCropActivity : BaseActivity() {

    private val path: String by lazy { intent.getStringExtra("video_path") ?: "" }
    private var videoDuration = 0L

    override fun layoutId(): Int = R.layout.biz_svideo_crop_activity

    override fun initView() {
        // Read before the bar's max is set below, because that max depends on it.
        videoDuration = readDuration()
        findViewById<TextView>(R.id.tvSVideoCropCancel).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        findViewById<VideoView>(R.id.vvSVideoCrop).apply {
            // Playback starts as soon as the player is prepared, so the user sees the video
            // without pressing anything.
            setOnPreparedListener { start() }
            setVideoPath(path)
        }
        // Whole seconds: a 12,500 ms video gives a max of 12, so its last half second cannot be
        // picked as the start.
        findViewById<SeekBar>(R.id.sbSVideoCropStart).max = (videoDuration / 1000).toInt()
        findViewById<TextView>(R.id.tvSVideoCropNext).setOnClickListener {
            // For that video, progress 5 gives a start of 5000 and a duration of 7500.
            val start = findViewById<SeekBar>(R.id.sbSVideoCropStart).progress * 1000L
            setResult(Activity.RESULT_OK, Intent()
                    .putExtra("crop_path", path)
                    .putExtra("start_time", start)
                    .putExtra("duration", videoDuration - start))
            finish()
        }
    }

    private fun readDuration(): Long = try {
        MediaMetadataRetriever().run {
            setDataSource(path)
            // A missing or non-numeric duration gives 0, which leaves a bar with max 0 and a
            // returned duration of 0.
            val ms = extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            release()
            ms
        }
    } catch (e: RuntimeException) {
        // setDataSource throws for a path it cannot read; the duration then counts as 0.
        0L
    }
}
