/*
 * Holds the version details returned by getLatestAppVersion. Every field has a default, so it can
 * be built with no arguments.
 */
package com.galmetra.biz.index.mvp.model.bean

data class AppVersionBean(
    var url: String = "",                   //下载Url
    var title:String="",                    //版本标题
    var version: String="",                 //最新版本号
    var content: String="",                 //上个版本说明列表
    var forceUpgrade: Boolean = false,      //是否强制更新
    var releaseNotes: String =""            //最新版本说明列表
)
