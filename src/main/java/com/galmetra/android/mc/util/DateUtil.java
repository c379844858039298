/*
 * Turns epoch milliseconds into text with the caller's pattern, using the device's default locale
 * and default time zone.
 */
package com.galmetra.android.mc.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class DateUtil {

    /** The time (ms) in the pattern, e.g. "yyyy/MM/dd". */
    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
