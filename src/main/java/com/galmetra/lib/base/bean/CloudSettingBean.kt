package com.galmetra.lib.base.bean

/**
 * The cloud switches lib.base reads from the stored "cloud_setting" JSON. Every field is
 * nullable: a missing key stays null and callers treat null as "not set".
 */
data class CloudSettingBean(
    val homePageModifyTime: Long? = null,//自定义首页的最后修改时间
    val hideHomePage: Boolean? = null,//是否隐藏首页
    val enabledColleague: Boolean? = null,//是否开启同事圈
    val enabledAR: Boolean? = null,//是否开启AR
    val enabledMicroListen: Boolean? = null,//是否开启微听
)
