package com.galmetra.lib.base.utils

/**
 * Description: 功能名称
 */
enum class FunctionName {
    // 新首页
    NEW_INDEX,

    // 微视频
    SVIDEO,

    // 学习档案
    LEARNING_FILE,

    // 在线客服
    ONLINE_SERVICE,

    // 授权功能
    AUTHORIZE_FUNCTION,

    // 微信登录
    WECHAT_LOGIN,

    // 微信分享
    WECHAT_SHARE,

    //首页设置
    HOME_PAGE_SETTING,

    // 首页展示
    SHOW_HOME_PAGE,

    // AR定位
    AR,

    // 我来听
    LISTEN_UP,

    // 互动社区
    COMMUNITY,

    // 直播
    LIVE,

    // 管理沟通
    COMMUNICATION,

    // 认证中心
    AUTH_CENTER,

    // 工作中心
    WORK_CENTER,

    // 自定义首页
    CUSTOM_HOME_PAGE,

    // 友链
    LINK,

    /**
     * Entries are named by their enum constant; renaming or reordering one changes name() and
     * ordinal(), which breaks any stored or compared values.
     */
    TBC_COIN,

    // TBC 排行榜
    TBC_COIN_RANK,

    // TBC 爆品兑换
    TBC_COIN_STORE,

    // TBC 奖励规则
    TBC_COIN_REWARD,

    // TBC 我的兑换记录
    TBC_COIN_MY_PURCHASES,

    // TBC 我的奖励
    TBC_COIN_WELFARE,

    // 新课问答
    ENABLE_NEW_QA,

    // 开启创建直播间
    ENABLE_CREATE_LIVE

}
