/*
 * Holds string keys for the web module: its name, two action keys for opening web screens and
 * bundle key names for web page data. It also defines two enums, each of whose entries carries an
 * explicit Int value.
 */
package com.galmetra.lib.base.constant

object WebBizConstant {
    const val NAME_WEB = "biz_web"
    const val ACTION_WEB_INTENT_TO_WEB_ACTIVITY = "web_intent_to_web_activity"
    const val ACTION_WEB_INTENT_TO_TBC_WEB_ACTIVITY = "web_intent_to_tbc_web_activity"

    /**
     * web 详情的 bundle
     */
    const val WEB_INTENT_DATA = "web_intent_data"
    /**
     * The title, URL, type and request code keys are their constant names lower-cased, so either
     * form can be searched.
     */
    const val WEB_INTENT_DATA_TITLE = "web_intent_data_title"
    const val WEB_INTENT_DATA_URL = "web_intent_data_url"
    const val WEB_INTENT_DATA_TYPE = "web_intent_data_type"
    const val WEB_INTENT_REQUEST_CODE = "web_intent_request_code"

    /**
     * web的类型
     * 0：普通，1：在线视频课程；2：学习档案；3：账号中心；4：工作中心；5：年度对账单；6：认证中心；7：问答;
     */
    enum class WebJSBridgeType(val value: Int) {
        /**
         * normal
         */
        OTHER_LINK(0),

        /**
         * 在线视频课程
         */
        ONLINE_VIDEO_COURSE(1),

        /**
         * 学习档案
         */
        LEARNING_FILE(2),

        /**
         * 账号中心
         */
        AUTH_CENTER(3),

        /**
         * 工作中心
         */
        WORK_CENTER(4),

        /**
         * 年度账单
         */
        ANNUAL_BILL(5),

        /**
         * 认证
         */
        CERTIFICATION(6),

        /**
         * 问答
         */
        QA(7)
    }

    /**
     * 0：普通，1：打开web课程，2：打开年度账单,3：后台播放;4：防录屏；5：仅仅返回结果给h5;6:透明状态栏
     */
    enum class WebType(val value: Int) {
        /**
         * As in WebJSBridgeType, each value equals the entry's position, yet ANNUAL_BILL is 2 here
         * and 5 there, so numbers from the two enums must not be mixed.
         */
        NORMAL(0),
        WEB_COURSE(1),
        ANNUAL_BILL(2),
        PLAY_BACKSTAGE(3),
        ANTI_SCREENCAST(4),
        ONLY_FOR_RESULT(5),
        TRANSPARENT_STATUS_BAR(6),
    }
}
