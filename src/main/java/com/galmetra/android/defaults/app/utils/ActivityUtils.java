/*
 * Static helpers for toasts and for opening screens or addresses. Each call builds its own Toast
 * or Intent, and downloadFile checks the address before handing it to another app.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts and simple navigation of the legacy module. (lib.base.utils.ActivityUtils is a different
 * helper: screen orientation only.)
 */
public class ActivityUtils {

    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showCenterShortToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Behaves like showCenterShortToast; the resource id is turned into text first so the String
     * version can be used.
     */
    public static void showMiddleShortToast(Context context, int resId) {
        showCenterShortToast(context, context.getString(resId));
    }

    public static void showMiddleShortToast(Context context, String text) {
        showCenterShortToast(context, text);
    }

    /**
     * No new-task flag is set, so the context should be an Activity; an application context would
     * need that flag.
     */
    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * Hands the file's address to the system (browser or download manager); a blank or
     * unopenable address gives a toast.
     */
    public static void downloadFile(Activity activity, String url) {
        // An address of only whitespace also counts as blank; for example, "  " gives the
        // empty-address toast and no Intent is sent.
        if (url == null || url.trim().isEmpty()) {
            showShortToast(activity, "下载地址为空");
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            showShortToast(activity, "无法打开下载地址");
        }
    }
}
