/*
 * Decides whether each feature, named by a FunctionName value, is switched on for the current
 * user. isReleaseFunction gives every value one source: a fixed answer, the user's tenant code,
 * flags in the cloud settings or app base info, booleans read through TbcSPUtils, or whether an
 * app code is in the global mobile app list, which hasMobileApp checks. The only state held here
 * is isFastMode, which callers set and the COMMUNITY check reads. The SHOW_HOME_PAGE check also
 * writes its result back to the stored preferences.
 */
package com.galmetra.lib.base.utils

import com.galmetra.lib.base.GlobalData

/**
 * @desc：控制功能的发布
 */
object FunctionReleaseUtils {

    /**
     * 是否首页极速版
     */
    var isFastMode = false

    /**
     * 测试租户代码
     */
    private val testCorpCodeList: ArrayList<String> by lazy {
        arrayListOf("galmetra.com", "jiny", "shaoh", "shyf17", "jinj", "boluo", "tdl", "130stress", "jxxh")
    }

    /**
     * 功能是否开放
     */
    @JvmStatic
    fun isReleaseFunction(functionName: FunctionName): Boolean {
        val globalData = GlobalData.getInstance()
        return when (functionName) {
            FunctionName.NEW_INDEX -> {
                // A null user info or corp code yields null, which is never in the list, so the
                // result is false.
                globalData.userInfo?.corpCode in testCorpCodeList
            }
            FunctionName.SHOW_HOME_PAGE -> {
                val cloudSetting = globalData.cloudSetting
                val modifyTime = TbcSPUtils.getSP()
                        .getLong("user_homepage_modify_time", 0L)
                // A null cloud time counts as 0. Example: a cloud time of 200 and a stored time of
                // 100 means the cloud value is newer, so the flag is recomputed and stored. With
                // no cloud time and no stored time both are 0, so the stored flag is returned,
                // which is false by default.
                val homePageModifyTime = cloudSetting.homePageModifyTime.takeIf { it != null } ?: 0L
                if (homePageModifyTime > modifyTime) {
                    // Only an explicit false from the cloud shows the home page; null or true
                    // hides it.
                    val showHomePage = cloudSetting.hideHomePage == false
                    TbcSPUtils.getSP()
                            .put("show_home_page", showHomePage)
                    return showHomePage
                } else {
                    return TbcSPUtils.getSP()
                            .getBoolean("show_home_page", false)
                }
            }
            FunctionName.COMMUNITY -> {
                return !isFastMode && globalData.cloudSetting.enabledColleague == true
            }
            FunctionName.AR -> {
                // 依赖的配置项在此构建中为空，因此恒为 false
                return globalData.cloudSetting.enabledAR == true && "".isNotEmpty()
            }
            FunctionName.WECHAT_SHARE -> {
                return false
            }
            FunctionName.WECHAT_LOGIN -> {
                // 依赖的配置项在此构建中为空，因此恒为 false
                return "".isNotEmpty() && "".isNotEmpty()
            }
            FunctionName.LISTEN_UP -> {
                // A missing cloud value counts as off.
                return globalData.cloudSetting.enabledMicroListen ?: false
            }
            FunctionName.ONLINE_SERVICE -> {
                return false
            }
            FunctionName.SVIDEO -> {
                return true
            }
            FunctionName.LIVE -> {
                // 依赖的配置项在此构建中为空，因此恒为 false
                return hasMobileApp("live_user") &&
                        "".isNotEmpty() &&
                        "".isNotEmpty() &&
                        "".isNotEmpty()
            }
            FunctionName.COMMUNICATION -> {
                return hasMobileApp("im_information_manager")
            }
            FunctionName.AUTH_CENTER -> {
                return hasMobileApp("qlf_manage")
            }
            FunctionName.WORK_CENTER -> {
                return hasMobileApp("asm_manage")
            }
            FunctionName.CUSTOM_HOME_PAGE -> {
                return TbcSPUtils.getSP()
                        .getBoolean("custom_home_page", false)
            }
            FunctionName.LINK -> {
                return TbcSPUtils.getSP()
                        .getBoolean("SHOWLINK", false)
            }
            FunctionName.HOME_PAGE_SETTING -> {
                return true
            }
            FunctionName.TBC_COIN, FunctionName.TBC_COIN_RANK, FunctionName.TBC_COIN_STORE,
            FunctionName.TBC_COIN_REWARD, FunctionName.TBC_COIN_MY_PURCHASES -> {
                return TbcSPUtils.getSP()
                        .getBoolean("SHOWCURRENT", false)
            }
            FunctionName.TBC_COIN_WELFARE -> {
                return TbcSPUtils.getSP()
                        .getBoolean("SHOWFULISHE", false)
            }
            FunctionName.AUTHORIZE_FUNCTION -> {
                return TbcSPUtils.getSP()
                        .getBoolean("SHOWREVIEW", false)
            }
            FunctionName.LEARNING_FILE -> {
                return true
            }
            FunctionName.ENABLE_NEW_QA -> {
                return TbcSPUtils.getSP().getBoolean("enableNewQA", false)
            }
            FunctionName.ENABLE_CREATE_LIVE -> {
                return globalData.appBaseInfo.canCreateLive
            }
        }
    }

    /**
     * 应用是否开放
     */
    fun hasMobileApp(appCode: String): Boolean {
        val globalData = GlobalData.getInstance()
        globalData.allMobileAppList?.forEach {
            if (appCode == it.appCode) {
                return true
            }
        }
        return false
    }
}
