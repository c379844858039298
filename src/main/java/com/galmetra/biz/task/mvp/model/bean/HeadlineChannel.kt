/*
 * Holds a channel id that cannot change and a display name that can, plus one predefined channel
 * id constant.
 */
package com.galmetra.biz.task.mvp.model.bean

data class HeadlineChannel(var channelName: String, val channelId: String) {
    companion object {
        const val HEADLINE_MAIN_NEWS_CHANNEL_ID = "main_news"
    }
}
