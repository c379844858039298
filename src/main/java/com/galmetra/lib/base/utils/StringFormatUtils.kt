/*
 * Turns numbers, timestamps and resource IDs into display text: colored spans, countdowns, compact
 * counts, relative times, month names and weekday names. Relative-time text and weekday names come
 * from this module's resources through ResUtils.
 */
package com.galmetra.lib.base.utils

import android.annotation.SuppressLint
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.blankj.utilcode.util.SpanUtils
import com.galmetra.lib.base.R
import java.text.DecimalFormat

@SuppressLint("ConstantLocale")
object StringFormatUtils {

    @JvmStatic
    fun formatColorCharSequence(@StringRes stringRes: Int, @ColorRes colorRes: Int): CharSequence {
        return formatColorCharSequence(ResUtils.getString(stringRes), ResUtils.getColor(colorRes))
    }

    @JvmStatic
    fun formatColorCharSequence(text: CharSequence, @ColorInt color: Int): CharSequence {
        return SpanUtils()
            .append(text)
            .setForegroundColor(color)
            .create()
    }

    @JvmStatic
    fun formatCountdown(ms: Long): String {
        // The fields are neither zero-padded nor capped at a day. For example, 3,723,000 ms gives
        // "1:2:3", and 90,000,000 ms gives "25:0:0".
        val hour = (ms / (1000 * 60 * 60)).toInt()
        val minute = (ms % (1000 * 60 * 60) / (1000 * 60)).toInt()
        val second = (ms % (1000 * 60) / 1000).toInt()
        return "$hour:$minute:$second"
    }

    fun formatThousand(num: Long): String {
        // Only values above 1000 are shortened, with at most one decimal place. So 1000 stays
        // "1000", 1500 becomes "1.5K", and 12345 becomes "12.3K".
        return if (num > 1000) DecimalFormat("#0.#").format(num / 1000.0) + "K" else num.toString()
    }

    fun formatRecentTimeString(dateTime: Long): String {
        val minute = 1000 * 60L
        val hour = minute * 60
        val day = hour * 24
        val week = day * 7

        // Sorts the time elapsed since dateTime into buckets. A future time gives the error text
        // and under a minute gives "just now". Then come minutes, hours, yesterday for 24 to 48
        // hours, and days up to a week; from a week on, a formatted date is shown.
        return when (val diff = System.currentTimeMillis() - dateTime) {
            in Long.MIN_VALUE until 0 -> {
                ResUtils.getString(R.string.recent_time_error)
            }
            in 0 until minute -> {
                ResUtils.getString(R.string.recent_time_just_now)
            }
            in minute until hour -> {
                ResUtils.getString(R.string.recent_time_minute_ago, (diff / minute))
            }
            in hour until day -> {
                // Counts are cut down by integer division. A difference of 150 minutes falls in
                // this bucket and is passed as 150 / 60 = 2.
                ResUtils.getString(R.string.recent_time_hour_ago, (diff / hour))
            }
            in day until day * 2 -> {
                ResUtils.getString(R.string.recent_time_yesterday)
            }
            in day * 2 until week -> {
                ResUtils.getString(R.string.recent_time_day_ago, (diff / day))
            }
            else -> {
                DateUtils.transferLongToDate("yyyy-MM-dd HH:mm", dateTime)
            }
        }
    }

    fun formatEnglishMonth(month: Int, isAbbr: Boolean = true): String {
        val englishMonthArray = if (isAbbr) {
            arrayOf("Jan.", "Feb.", "Mar.", "Apr.", "May", "Jun.", "Jul.", "Aug.", "Sep.", "Oct.", "Nov.", "Dec.")
        } else {
            arrayOf("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December")
        }
        // month counts from 1, so 1 gives January's entry. Values outside 1 to 12 throw
        // ArrayIndexOutOfBoundsException.
        return englishMonthArray[month - 1]
    }

    fun formatChinaDayOfWeek(day: Int): String {
        // day is a 1-based index into the format_week_day array, and out-of-range values throw.
        return ResUtils.getStringArray(R.array.format_week_day)[day - 1]
    }
}
