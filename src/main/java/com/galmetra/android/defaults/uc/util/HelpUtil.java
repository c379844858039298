/*
 * Lists the three guide drawables in page order; each call builds a new boxed Integer array, so
 * callers may change it.
 */
package com.galmetra.android.defaults.uc.util;

import com.galmetra.android.defaults.R;

/** The welcome guide's pictures, in page order. */
public class HelpUtil {

    public static Integer[] getWelcomeImageRes() {
        return new Integer[]{R.drawable.uc_help_welcome_1, R.drawable.uc_help_welcome_2, R.drawable.uc_help_welcome_3};
    }
}
