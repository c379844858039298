/*
 * Formats millisecond timestamps with SimpleDateFormat in the device's default locale and time
 * zone. Every current-time helper goes through getCurrentDateString and then transferLongToDate,
 * so they all share that formatting.
 */
package com.galmetra.lib.base.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期工具
 */
object DateUtils {

    /**
     * 时间戳(毫秒)按格式转为文字，时间为null时返回空字符串
     */
    fun transferLongToDate(format: String, time: Long?): String {
        if (time == null) {
            return ""
        }
        // A new formatter on each call means calls from different threads never share one.
        // Example: "yyyy-MM-dd" with 0 gives "1970-01-01" when the zone is UTC.
        return SimpleDateFormat(format, Locale.getDefault()).format(Date(time))
    }

    /**
     * 当前日期，如"2024-05-01"
     */
    fun getCurrentDate(): String = getCurrentDateString("yyyy-MM-dd")

    /**
     * 当前日期时间，如"2024-05-01 08:30:00"
     */
    fun getCurrentDateTime(): String = getCurrentDateString("yyyy-MM-dd HH:mm:ss")

    /**
     * 当前是几号，两位数字，如"01"
     */
    fun getCurrentDay(): String = getCurrentDateString("dd")

    /**
     * 当前是星期几，1(周日)..7(周六)，同[Calendar.DAY_OF_WEEK]
     */
    fun getCurrentDayOfWeek(): Int = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

    /**
     * 当前时间按格式转为文字
     */
    fun getCurrentDateString(format: String): String =
        transferLongToDate(format, System.currentTimeMillis())

    /**
     * 签到分享图的时间文字，用于文件名，如"20240501083000"
     */
    fun getSignInNowTimeText(): String = getCurrentDateString("yyyyMMddHHmmss")
}
