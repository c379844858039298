package com.galmetra.android.defaults.eim.util;

/**
 * State of the activity pop-up shown in the chat module.
 */
public class EimPopupActUtil {

    /** Id of the material the H5 page last reported as finished. */
    public static String finishedMaterialId;
}
