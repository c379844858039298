/*
 * Turns an epoch-millisecond timestamp into a relative age, measured against the device clock at
 * the moment of the call.
 */
package com.galmetra.android.defaults.dis.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How long ago a post was written.
 */
public class FormatCurrentDataUtil {

    /**
     * "刚刚" under a minute, then minutes, hours and days (under 30 days) ago, else the date
     * (yyyy-MM-dd); "" when there is no time.
     */
    public static String getDateDiff(Long time) {
        if (time == null) {
            return "";
        }
        // A time in the future gives a negative diff, so it falls into the first branch.
        long diff = System.currentTimeMillis() - time;
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            // Integer division truncates: a diff of 150000 ms divides by 60000 to 2, giving
            // "2分钟前"; 3 h 59 min gives 3 hours.
            return diff / minute + "分钟前";
        } else if (diff < day) {
            return diff / hour + "小时前";
        } else if (diff < 30 * day) {
            return diff / day + "天前";
        }
        // Reached at 30 days or more. A new formatter is made on each call and formats in the
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }
}
