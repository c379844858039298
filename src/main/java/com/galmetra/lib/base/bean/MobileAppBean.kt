package com.galmetra.lib.base.bean

/**
 * One app of the stored "mobile_app_list" JSON; appCode identifies the app.
 */
data class MobileAppBean(
    val appCode: String? = null,//应用编码
    val appName: String? = null,//应用名称
    val appIcon: String? = null,//应用图标地址
)
