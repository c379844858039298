/*
 * Builds one statistics record. Its constructor defaults fill in the timestamp id, creation time,
 * app and OS versions, device, corp, user and session. Channel, eventId and the extension params
 * are left for callers to set. Defaults are evaluated each time an instance is created, so corp,
 * user and session values reflect GlobalData and TbcSPUtils at that moment. The companion
 * factories set only the event-specific fields and leave the rest at their defaults.
 */
package com.galmetra.lib.base.bean

import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.utils.TbcSPUtils

/** 数据统计实体类 */
data class EventStatisticsBean(

    /** 记录ID，默认为当前时间戳 */
    var id: String = System.currentTimeMillis().toString(),

    /** 日志入库时间 */
    var createTime: Long = System.currentTimeMillis(),

    /** appID */
    var appId: String = "YOUR_APP_ID",

    /** 群公司id */
    var corpCode: String? = GlobalData.getInstance().userInfo?.corpCode,

    /** APP版本号 */
    var version: String = AppUtils.getAppVersionName(),

    /** 手机系统版本号 */
    var osVersion: String = Build.VERSION.RELEASE.let { s ->
        val operation = "Android "
        /**
         * Prefixes the release string, so release "13" becomes "Android 13".
         */
        operation + s
    },

    /** 终端应用 */
    var terminal: String = "APP_ANDROID",

    /** 手机型号 品牌 */
    var deviceInfo: String = Build.BRAND + " " + Build.MODEL,

    /** 用户ID，未登录时为 null */
    var userId: String? = GlobalData.getInstance().userInfo?.userId,

    /** 本次登录的SessionID */
    var sessionId: String? = TbcSPUtils.getSP().getString("SESSIONID", ""),

    /*这些字段外部可以指定*/

    /** 所属数据源渠道 */
    var channel: String? = null,

    /** 事件ID */
    var eventId: String? = null,

    /** 用于统计，扩展字段1 */
    var param1: String? = null,

    /** 用于统计，扩展字段2 */
    var param2: String? = null,

    /** 用于统计，扩展字段3 */
    var param3: String? = null,

    /** 用于统计，扩展字段4 */
    var param4: String? = null,

    /** 用于统计，扩展字段5 */
    var param5: String? = null,

    /** 用于统计，扩展字段int1 */
    var paramInt: Long? = null,

    /** 用于统计，扩展字段float1 */
    var paramFloat: Float? = null,

    /** 用于统计，扩展字段bool1 */
    var paramBool: Boolean? = null
) {
    companion object {

        /** 创建 签到分享 埋点数据 */
        fun createSignInShareEvent(channel: String): EventStatisticsBean {
            // The caller supplies only the channel; the eventId and both labels are fixed for
            // every sign-in share record.
            return EventStatisticsBean(
                channel = channel,
                eventId = "sign_in_share",
                param1 = "daily_check_in_sharing",
                param2 = "每日签到分享"
            )
        }

        /**
         *　创建打开应用广场埋点数据
         *
         * isFromDis 是否来自全部应用页面
         * appCode 应用编码
         * defaultName 应用名称
         * */
        fun createOpenAppSquareEvent(
            isFromDis: Boolean,
            appCode: String?,
            defaultName: String?
        ): EventStatisticsBean {
            // Channel is set only when opened from the all-applications page. For example,
            // isFromDis false with appCode "x" gives channel null, eventId "module_enter" and
            // param1 "x".
            return EventStatisticsBean(
                channel = if (isFromDis) "app_find_all_application_page" else null,
                eventId = "module_enter",
                param1 = appCode,
                param2 = defaultName
            )
        }
    }
}
