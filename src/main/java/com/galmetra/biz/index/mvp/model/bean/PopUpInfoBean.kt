package com.galmetra.biz.index.mvp.model.bean

/**
 * Every field has a default except showOrder, so a caller must always pass showOrder; strings
 * default to empty and flags to false when a value is left out.
 */
data class PopUpInfoBean(
    val popularizeId: String = "",// 推广公告url的uuid
    val storeFileId: String = "",// 推广公告图片的uuid
    val subFileName: String = "",// 后缀名
    val sourceType: String = "",// 图片来源
    val resourceId: String = "",// 图片跳转url关联ID
    val linkTitle: String = "",// 链接名称
    val linkUrl: String = "",// 链接地址
    val isEnabled: Boolean = false,// 是否启用
    val corpCode: String = "",// 公司标识
    val isAppResourcePage: Boolean = false,// 资源页
    val isAppDiscoverPage: Boolean = false,// 发现页
    val isMicroDiscoverPage: Boolean = false,// 小程序
    val defaultPopularizeId: String = "",// 默认推广id
    val defaultStatus: String = "",// 默认是否开启
    val isEnabledBefore: Boolean = false,// 启用前状态
    val isEnabledAdvertisementPage: Boolean = false,// 广告位状态
    val fileUrl: String = "",// 图片地址
    val showOrder: Long
)
