package com.galmetra.lib.base.bean

/**
 * Every field has a default, so an instance can be built even when the server omits keys. The
 * nested setting objects stay null when absent, and callers must handle that. loginCheckType
 * values: 0 normal, 1 WeChat login blocked, 2 account login blocked.
 */
data class AppBaseInfoBean(
    val h5Protocol: String = "http",//H5页面协议
    val canShowMc: Boolean = false,//是否显示个人中心
    val enableWaterMark: Boolean = false,//H5 是否显示水印
    val canShowLink: Boolean = false,//H5是否显示链接按钮
    val enableHomePage: Boolean = false,//是否显示首页
    val isZoDZCorp: Boolean = false,//是否为特定企业
    val snapshotForbidMap: SnapshotForbidMapBean? = null,//防截屏开关
    val canShowImall: Boolean = false,//是否显示商超
    val review: Boolean = false,//是否是审核版本
    val enableNewQA: Boolean = false,//是否展示新版问答
    val coinName: String? = null,//阅币名称
    val courseSystemSetting: CourseSystemSettingBean? = null,
    val loginCheckType: Int = 0, // 0:正常 1:禁止微信登录 2:禁止账号登录
    val subsidySwitch: Boolean = false,
    val canCreateLive: Boolean = false,//是否可以创建直播
    var homeTemplateType: String? = null,//主页模版类型
    val enabledLiveOldVersion: Boolean = false,//直播旧版开关

    ) {

    data class SnapshotForbidMapBean(
        val els_course_center: Boolean = false,//课程中心反作弊开关
        val my_course: Boolean = false,//我的课程反作弊开关
        val km_user: Boolean = false,//考试封面
        val my_exam: Boolean = false,//我的考试反作弊开关
    )

    /**
     * checkType 2 applies preventCheatTime to preventCheatTimeTo. A default of 0 means no type is
     * set.
     */
    data class CourseSystemSettingBean(
        var checkType: Int = 0,//课程反作弊类型 1：完全禁止反作弊 2：时间段外反作弊
        var preventCheatTime: Int = 0,//时间段反作弊  from
        var preventCheatTimeTo : Int = 0,//时间段反作弊  to
    )

}
