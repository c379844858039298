/*
 * Names the keys of one SPUtils store called "tbc" and hands out that store through getSP, so
 * callers use calls such as getSP().getString(Constant.x, default). Most keys in Constant are
 * fixed strings. The three advert-popup keys are built on each read from a mutable prefix plus the
 * current user's id, so each user gets separate entries. WebUrlUtils reads sessionId and
 * languageCookie from this store when it builds web addresses.
 */
package com.galmetra.lib.base.utils

import com.blankj.utilcode.util.SPUtils
import com.galmetra.lib.base.GlobalData

object TbcSPUtils {
    @JvmStatic
    fun getSP(): SPUtils = SPUtils.getInstance("tbc")

    object Constant {
        /**
         * 用户信息
         */
        const val currentUser = "CURRENTUSER"

        const val language = "language"

        const val autoLogin = "auto_login"

        /**
         * 密钥
         */
        const val secretKey = "SECRETKEY"

        // WebUrlUtils.appendURLParam reads this key as eln_session_id and falls back to an empty
        // string when nothing is stored.
        const val sessionId = "SESSIONID"

        /**
         * 显示任务中心
         */
        const val isShowWelfare = "SHOWFULISHE"

        /**
         * 显示积分排行
         */
        const val isShowRank = "SHOWRANKING"

        /**
         * 显示当前学培币
         */
        const val isShowTbcCoin = "SHOWCURRENT"

        /**
         * 显示好课测评
         */
        const val isShowReview = "SHOWREVIEW"

        /**
         * 显示导流外链
         */
        const val isShowLink = "SHOWLINK"

        /**
         * 考试防作弊
         */
        const val banExamScreenshots = "my_exam"

        // Only the prefix is stored here; the public property below adds the user id on each read.
        private var neverShowAdvertPopupKey = "never_show_advert_popup"

        // Example: with userId "42" this reads "never_show_advert_popup42"; with no user info,
        // string concatenation appends the text "null".
        var NEVER_SHOW_ADVERT_POPUP: String
            get() = neverShowAdvertPopupKey + GlobalData.getInstance().userInfo?.userId
            set(value) {
                // Assigning replaces the prefix, not the whole key, so reading back gives the
                // assigned value followed by the user id.
                neverShowAdvertPopupKey = value
            }

        private var advertPopupUniqueIdentificationKey = "advert_popup_unique_identification"

        var ADVERT_POPUP_UNIQUE_IDENTIFICATION: String
            get() = advertPopupUniqueIdentificationKey + GlobalData.getInstance().userInfo?.userId
            set(value) {
                advertPopupUniqueIdentificationKey = value
            }

        private var advertPopupLastShowTimeKey = "advert_popup_last_show_time"

        var ADVERT_POPUP_LAST_SHOW_TIME: String
            get() = advertPopupLastShowTimeKey + GlobalData.getInstance().userInfo?.userId
            set(value) {
                advertPopupLastShowTimeKey = value
            }

        /**
         * 语言相关的cookie
         */
        const val languageCookie = "languageCookie"

        /**
         * 是否显示自定义首页
         */
        const val SHOW_HOME_PAGE = "show_home_page"

        /**
         * 用户自定义首页模板的最后一次修改时间
         */
        const val USER_HOMEPAGE_MODIFY_TIME = "user_homepage_modify_time"

        /**
         * 自定义首页模板相关缓存key
         */
        const val CUSTOM_HOME_PAGE = "custom_home_page"

        /**
         * 人脸
         */
        const val FACE_IMAGE_BASE64 = "face_image_base64"

        const val COURSE_LOCAL_PROGRESS = "course_local_progress"

        const val HOST_CORP_CODE = "host_corp_code"

        const val IS_ZO_DZ_CORP = "is_zo_dz_corp"

        const val APP_BASE_INFO = "app_base_info"

        const val MOBILE_APP_LIST = "mobile_app_list"

        const val REMEMBER_PASSWORD = "remember_password"
        const val DES_PASSWORD = "des_password"

        const val SEARCH_MAIN_HISTORY = "search_main_history"

        /**
         * 用户是否同意隐私政策
         */
        const val AGREED_PRIVACY_POLICY = "agreed_privacy_policy"

        const val SHOW_ENDLESS = "show_endless"

        const val ENABLE_WATER_MARK = "enable_water_mark"

        const val ENABLE_LIVE_WATER_MARK = "enable_live_water_mark"

        const val CLOUD_SETTING = "cloud_setting"

        const val COMMUNITY_RELEASE_CONTENT = "community_release_content"

        const val COMMUNITY_RELEASE_IMG_JSON = "community_release_img_json"

        const val enableNewQA = "enableNewQA"
    }
}
