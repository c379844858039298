/*
 * Only the first MediaInfo in the list is used: its path is played, and its startTime becomes the
 * seek position once the player is prepared. The parameter object only feeds the size shown in the
 * info text.
 */
package com.galmetra.biz.svideo.demo

import android.widget.TextView
import android.widget.VideoView
import com.galmetra.biz.svideo.R
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.bean.EventFinishSVideoAct
import com.galmetra.lib.svideo.bean.AlivcSvideoEditParam
import com.galmetra.lib.svideo.bean.MediaInfo
import org.greenrobot.eventbus.EventBus

/**
 * Previews the imported clip ("key_media_info", from its start time) with the editor settings
 * ("video_param"); "done" closes the short-video screens (EventFinishSVideoAct) and this one. The
 * SDK's editor (effects, music, export) is not served.
 */
class SVideoEditorActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.biz_svideo_editor_activity

    override fun initView() {
        val medias = intent.getParcelableArrayListExtra<MediaInfo>("key_media_info") ?: arrayListOf()
        // A missing extra casts to null, which the nullable type allows; the size then shows as
        // 0x0.
        val param = intent.getSerializableExtra("video_param") as AlivcSvideoEditParam.VideoParam?
        val clip = medias.firstOrNull()
        findViewById<TextView>(R.id.tvSVideoEditorInfo).text =
                "${clip?.title ?: clip?.filePath ?: ""} ${param?.outputWidth ?: 0}x${param?.outputHeight ?: 0}"
        findViewById<VideoView>(R.id.vvSVideoEditor).apply {
            setOnPreparedListener {
                // The seek happens in the prepared callback, after the source is loaded. startTime
                // is in milliseconds and is cast to Int for seekTo.
                seekTo((clip?.startTime ?: 0L).toInt())
                start()
            }
            // With no clip, no path is set, so the player never prepares and nothing plays.
            clip?.filePath?.let { setVideoPath(it) }
        }
        findViewById<TextView>(R.id.tvSVideoEditorCancel).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvSVideoEditorDone).setOnClickListener {
            // Posted before finish, so screens subscribed to this event can close as well.
            EventBus.getDefault().post(EventFinishSVideoAct())
            finish()
        }
    }
}
