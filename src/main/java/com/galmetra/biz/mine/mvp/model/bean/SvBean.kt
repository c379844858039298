/*
 * Carries one video record with its linked resource, play and social counters and per-user flags,
 * all as mutable vars that equality, hashing and copy cover.
 */
package com.galmetra.biz.mine.mvp.model.bean

/**
 * Every String, viewCount and createTime has no default; subType follows defaulted parameters, so
 * callers that skip those defaults must pass it by name.
 */
data class SvBean(var videoId: String,
                  var videoName: String,
                  var description: String,
                  var storeFileId: String,
                  var videoStatus: String,
                  var viewCount: Long,
                  var resourceId: String,
                  var resourceName: String,
                  var resourceType: String,
                  var createTime: Long,
                  var videoUrl: String,
                  var linkUrl: String,
                  var selectedCourse: Boolean = false, //是否选择了关联活动
                  var isCollection: Boolean = false,
                  var isAgree: Boolean = false,
                  var commentCount: Long = 0L,
                  var collectCount: Long = 0L,
                  var shareCount: Long = 0L,
                  var likeCount: Long = 0L,
                  var subType: String,
                  var isSelected: Boolean = false)
