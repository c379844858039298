package com.galmetra.lib.base.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build

import com.orhanobut.logger.Logger

/**
 *
 * 1、当系统为android 8.0时，主题为透明的Activity没有办法固定方向。
 * 2、Only fullscreen opaque activities can request orientation
 * 3、为了解决这个问题，在super.onCreate前调用fixOrientationBugWhenOreo(this)
 * 4、设置方向前先进行判断
 * ```
 * if (ActivityUtils.canSetRequestedOrientation(this)) {
 *       requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
 * }
 * ```
 */
object ActivityUtils {

    /**
     * Fix orientation bug of {@code IllegalStateException: Only fullscreen activities can request orientation}
     */
    fun fixOrientationBugWhenOreo(act: Activity) {
        try {
            // Only API 26 exactly is checked; other versions skip the reflection entirely.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating(act)) {
                val result = fixOrientation(act)
                Logger.d("onCreate fixOrientation when Oreo, result = $result")
            }
        } catch (e: Exception) {
            // Any reflection failure is swallowed so the activity still starts with its declared
            // orientation.
            e.printStackTrace()
        }
    }

    /**
     * Android 8.0 上透明或浮动的 Activity 不能调用 setRequestedOrientation
     */
    fun canSetRequestedOrientation(act: Activity): Boolean {
        try {
            // Returns false only on API 26 for a translucent or floating activity; on any failure
            // it falls through to true.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating(act)) {
                Logger.d("avoid calling setRequestedOrientation when Oreo.")
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Return whether the activity is translucent or floating.
     *
     * @param act The activity.
     * @return `true`: yes, `false`: no
     */
    private fun isTranslucentOrFloating(act: Activity): Boolean {
        var isTranslucentOrFloating = false
        try {
            // Reads the internal Window styleable through reflection; if the field is missing the
            // catch leaves the result false.
            val styleableRes = Class.forName("com.android.internal.R\$styleable").getField("Window")
                .get(null) as IntArray
            val typedArray = act.obtainStyledAttributes(styleableRes)
            val m = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            // Accessibility is restored after the call so the shared Method object is not left
            // open.
            m.isAccessible = true
            isTranslucentOrFloating = m.invoke(null, typedArray) as Boolean
            m.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // False on any exception, so a reflection failure is treated as an opaque activity.
        return isTranslucentOrFloating
    }

    /**
     * Fix the orientation bug of translucent activity on 8.0
     *
     * @param act The activity
     * @return `true`: fix success<br></br>`false`: fix failed
     */
    private fun fixOrientation(act: Activity): Boolean {
        try {
            // Clears the orientation stored on the activity itself, so the platform check made
            // during onCreate no longer sees a fixed orientation; this must run before
            // super.onCreate.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val ai = field.get(act) as ActivityInfo
            ai.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            // False tells the caller the orientation was left unchanged.
            return false
        }
    }
}
