/*
 * Keeps no state of its own: isFastClick forwards to the lib.base class, so taps checked through
 * either name count against the same last tap.
 */
package com.galmetra.lib.svideo.utils;

/**
 * The short-video screens' guard against repeated taps: the app-wide one in lib.base
 * (com.galmetra.lib.base.utils.FastClickUtil), under the name these Java screens import.
 */
public final class FastClickUtil {

    private FastClickUtil() {
    }

    /** True when called again within 500 ms of the last accepted tap, app wide. */
    public static boolean isFastClick() {
        return com.galmetra.lib.base.utils.FastClickUtil.isFastClick();
    }
}
