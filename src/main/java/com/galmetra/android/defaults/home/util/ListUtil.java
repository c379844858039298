/*
 * Treats a null list the same as an empty one, so callers need no separate null check.
 */
package com.galmetra.android.defaults.home.util;

import java.util.List;

/**
 * Null-safe list checks.
 */
public class ListUtil {

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmptyList(List<?> list) {
        return !isEmptyList(list);
    }
}
