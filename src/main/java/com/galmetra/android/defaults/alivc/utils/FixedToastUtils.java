/*
 * Shows a message as a short toast from the given context, with one static call and no state kept.
 */
package com.galmetra.android.defaults.alivc.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The player screens' short messages.
 */
public class FixedToastUtils {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
