/*
 * Builds web page addresses by appending fixed paths to UrlConstant.WEB_BASE_URL, placing caller
 * values into path segments or query parameters as given. appendURLParam adds session, language,
 * app and device parameters to any address through appendURLDefaultParam, and it reads the session
 * id and language cookie from the TbcSPUtils store. getCourseSCORMURL instead takes its host from
 * the address it is given.
 */
package com.galmetra.lib.base.utils

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncodeUtils
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.api.UrlConstant
import com.galmetra.lib.base.appendURLDefaultParam
import okhttp3.HttpUrl.Companion.toHttpUrl

object WebUrlUtils {
    fun getCustomHomePageURL(): String =
        UrlConstant.WEB_BASE_URL + "/wxIndex/#/appCustomHome"

    /**
     * A null type falls back to "appCustomHome", giving the same address as the no-argument
     * overload.
     */
    fun getCustomHomePageURL(homeTemplateType: String?): String =
        UrlConstant.WEB_BASE_URL + "/wxIndex/#/${homeTemplateType ?: "appCustomHome"}"

    fun getAuthCenterURL(): String = UrlConstant.WEB_BASE_URL + "/qlf-h5"

    fun getWorkCenterURL(): String = UrlConstant.WEB_BASE_URL + "/asm-h5"

    fun getElsDetailAliUrl(
        courseId: String, providerCorpCode: String,
        sourceId: String, chapterId: String, resourceId: String
    ): String =
        UrlConstant.WEB_BASE_URL +
                "/courseCenter/#/course/appOnlineDoc/$courseId/$providerCorpCode/$sourceId/$chapterId/$resourceId"

    fun getLearningFileURL(): String =
        UrlConstant.WEB_BASE_URL + "/wxIndex/#/learningFile"

    fun getCertificationURL(): String =
        UrlConstant.WEB_BASE_URL + "/wxIndex/#/certificate"

    /**
     * The local_ parameter is the stored language cookie, or "zh_CN" when none is saved.
     */
    fun getPrivacyPolicyURL(appName: String): String {
        return UrlConstant.WEB_BASE_URL + "/web-static/assets/learnMall/xmall/cloudProtocol.html?appname=${appName}&local_=" + TbcSPUtils.getSP()
            .getString(TbcSPUtils.Constant.languageCookie, "zh_CN")
    }

    fun getQAUrl(): String =
        UrlConstant.WEB_BASE_URL + "/micro-platform/qa"

    fun getQADetailUrl(qaId: String): String =
        UrlConstant.WEB_BASE_URL + "/micro-platform/qa/questionDetail/${qaId}"

    /**
     * corp_code is null when there is no user info, eln_session_id is empty when no session is
     * stored, and isShowWxShare is the text "true" or "false" from the function-release check.
     */
    fun appendURLParam(url: String): String {
        val userInfo = GlobalData.getInstance().userInfo
        return url.appendURLDefaultParam(
            mapOf(
                "app_id" to "CloudStudy",
                "corp_code" to userInfo?.corpCode,
                "eln_session_id" to TbcSPUtils.getSP().getString(TbcSPUtils.Constant.sessionId, ""),
                "local_" to TbcSPUtils.getSP()
                    .getString(TbcSPUtils.Constant.languageCookie, "zh_CN"),
                "cloud_version" to AppUtils.getAppVersionName(),
                "mobileType" to "android",
                "terminal" to "app",
                "device_info" to "${DeviceUtils.getManufacturer()} ${DeviceUtils.getModel()}",
                "os_version" to "Android ${DeviceUtils.getSDKVersionName()}",
                "isShowWxShare" to FunctionReleaseUtils.isReleaseFunction(FunctionName.WECHAT_SHARE)
                    .toString(),
                "isSetCookie" to "true"
            )
        )
    }

    fun getSurveyURL(): String =
        UrlConstant.WEB_BASE_URL + "/survey-h5"

    fun getSurveyDetailURL(idx: String): String =
        UrlConstant.WEB_BASE_URL + "/survey-h5/#/surveyDetail?idx=$idx"

    fun getMixH5Url(): String =
        UrlConstant.WEB_BASE_URL + "/mix-h5/#/"

    fun getStudyMapDetailUrl(projectName: String, projectId: String, mobileMapTemplate: String): String =
        UrlConstant.WEB_BASE_URL + "/learningMap/#/map/${projectId}/${mobileMapTemplate}?projectName=$projectName"

    fun getHeadlineDetailURL(contentId: String): String =
        UrlConstant.WEB_BASE_URL + "/frontend-h5/#/headLine/detail?contentId=$contentId"

    /**
     * Only the scheme and host of url are kept, so a path, query or non-default port in url does
     * not reach the player address; url itself is URL-encoded into the url query parameter. An
     * address that OkHttp cannot parse makes toHttpUrl throw.
     */
    fun getCourseSCORMURL(courseId: String, scoId: String, url: String): String {
        val httpUrl = url.toHttpUrl()
        val scormHost = "${httpUrl.scheme}://${httpUrl.host}"
        return "$scormHost/web-static/assets/staticWeb/scorm/index.html?courseId=${courseId}&scoId=${scoId}&url=${
            EncodeUtils.urlEncode(url)
        }"
    }
}
