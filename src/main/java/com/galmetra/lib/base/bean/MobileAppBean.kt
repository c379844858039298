package com.galmetra.lib.base.bean

/**
 * One app of the stored "mobile_app_list" JSON; appCode identifies the app.
 */
data class MobileAppBean(
    val appCode: String? = null,//应用编码
    val appName: String? = null,//应用名称
    val appIcon: String? = null,//应用图标地址
    // The rest of the stored entry, so an item handed on as JSON (the app square's
    // "discover_request_open_app") still says how MobileAppUtil.openApp opens it.
    val appId: String? = null,
    val appType: String? = null,
    val apkId: String? = null,
    val apkDownloadUrl: String? = null,
    val singleSignOn: Boolean? = null,
    val sourceType: String? = null,
    val materialId: String? = null,
)
