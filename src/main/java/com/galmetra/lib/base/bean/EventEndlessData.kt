/*
 * Holds one video's comment, collect, like and share counts and its collected and agreed flags,
 * keyed by videoId.
 */
package com.galmetra.lib.base.bean

class EventEndlessData(
    val videoId: String,
    val commentCount: Long,
    val collectCount: Long,
    val likeCount: Long,
    val shareCount: Long,
    val isCollection: Boolean,
    val isAgree: Boolean
)
