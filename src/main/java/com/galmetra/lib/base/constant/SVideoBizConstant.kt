/*
 * Holds string keys for the short-video module: its name, three intent action keys and a video
 * source URL key.
 */
package com.galmetra.lib.base.constant

object SVideoBizConstant {
    const val NAME_SVIDEO = "biz_svideo"
    const val ACTION_SVIDEO_INTENT_TO_PLAY = "svideo_intent_to_play"
    const val VIDEO_SOURCE_URL = "video_source_url"
    const val ACTION_SVIDEO_INTENT_TO_RECORDER = "svideo_intent_to_recorder"
    const val ACTION_SVIDEO_INTENT_TO_IMPORT = "svideo_intent_to_import"
}
