package com.galmetra.biz.mine.mvp.model.bean

/**
 * Holds one knowledge item's fields. Because this is a data class, equals, hashCode and copy use
 * every constructor property, including isSelected, so two beans that differ only in selection are
 * unequal. When omitted, allowComment defaults to true and isSelected defaults to false.
 */
data class KmBean(
    var knowledgeId: String,
    var knowledgeCode: String,
    var knowledgeName: String,
    var categoryName: String,
    var knowledgeType: String,
    var totalPage: Int,
    var stick: Boolean?,
    var recommend: Boolean?,
    var allowComment: Boolean? = true,
    var externalLink: String,
    var viewCnt: Int,
    var downloadCnt: Int,
    var collectCnt: Int,
    var commentCnt: Int,
    var introduction: String,
    var avgPoint: Float,
    var userId: String,
    var userName: String,
    var collect: Boolean, // false : 未收藏 true: 已收藏
    var fileName: String,
    var fileType: String,
    var lastReadTime: Long,// 0 : 没阅读过 不0 ：阅读过
    var downloadSetting: String,
    // 下载哪个文件
    var storedFileId: String,
    var categoryId: String,
    var coverUrl: String,
    var isSelected: Boolean = false
)
