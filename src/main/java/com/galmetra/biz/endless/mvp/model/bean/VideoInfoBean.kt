package com.galmetra.biz.endless.mvp.model.bean

import java.io.Serializable

/**
 * 视频信息
 */
data class VideoInfoBean(
        val videoId: String,
        val videoName: String,
        val description: String,
        val storeFileId: String,
        val videoStatus: String,
        val viewCount: Long,
        val resourceId: String?,
        val resourceName: String,
        val resourceType: String,       //学习类型（使用常量）
        val createTime: Long,           //创建时间
        val videoUrl: String,
        val linkUrl: String,
        var isCollection: Boolean,      //是否已收藏
        var isAgree: Boolean,           //是否已点赞
        var commentCount: Long,         //评论数
        var collectCount: Long,         //收藏数
        var shareCount: Long,           //分享数
        var likeCount: Long,            //点赞数
        val subType: String,
        val videoCover: String?,
        val createBy: String?,
        val faceUrl: String?,
        val userId: String?
) : Serializable
{
    /**
     * 学习分类
     */
    object Constants {
        //短视频
        const val MICRO_VIDEO = "MICRO_VIDEO"
        //链接
        const val LINK = "LINK"
        //知识
        const val KNOWLEDGE = "KNOWLEDGE"
        //课程
        const val COURSE = "COURSE"
    }
}
