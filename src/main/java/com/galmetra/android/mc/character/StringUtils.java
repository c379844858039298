/*
 * Static checks that treat null as empty, so callers need no separate null test.
 */
package com.galmetra.android.mc.character;

/**
 * Null-safe string checks (commons-lang style).
 */
public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * True for null, "" or whitespace only.
     */
    public static boolean isBlank(CharSequence str) {
        // Uses Character.isWhitespace, which counts spaces, tabs and line breaks but not the
        // no-break space U+00A0, so a string of only U+00A0 is not blank.
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }
}
