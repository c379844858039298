/*
 * Reads app resources by ID through the application context from utilcode's Utils.getApp().
 * Callers need no Context, but values follow the app's configuration and theme rather than an
 * activity's.
 */
package com.galmetra.lib.base.utils

import androidx.core.content.ContextCompat
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.Utils

object ResUtils {

    fun getString(id: Int): String {
        return Utils.getApp().resources.getString(id)
    }

    /**
     * formatArgs are spread into Resources.getString, which formats them the way String.format
     * does.
     */
    fun getString(id: Int, vararg formatArgs: Any): String {
        return Utils.getApp().resources.getString(id, *formatArgs)
    }

    fun getStringArray(id: Int): Array<String> {
        return Utils.getApp().resources.getStringArray(id)
    }

    fun getInteger(id: Int): Int {
        return Utils.getApp().resources.getInteger(id)
    }

    fun getBoolean(id: Int): Boolean {
        return Utils.getApp().resources.getBoolean(id)
    }

    /**
     * Returns a resolved ARGB color int, not a resource ID. An unknown ID throws
     * Resources.NotFoundException.
     */
    fun getColor(id: Int): Int {
        return ContextCompat.getColor(Utils.getApp(), id)
    }

    fun getColorStateList(id: Int): ColorStateList? {
        return ContextCompat.getColorStateList(Utils.getApp(), id)
    }

    fun getDimension(id: Int): Float {
        return Utils.getApp().resources.getDimension(id)
    }

    fun getDrawable(id: Int): Drawable? {
        return ContextCompat.getDrawable(Utils.getApp(), id)
    }
}
