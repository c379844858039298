/*
 * Getter-style extension functions that expose lib.base's Kotlin properties to callers using
 * get-method names, plus a padding helper that changes only the top padding.
 */
package com.galmetra.biz.web.ui

import android.view.View
import com.galmetra.lib.base.bean.AppBaseInfoBean
import com.galmetra.lib.base.utils.PreventCheatIntervalBase
import com.galmetra.lib.base.utils.PreventCheatIntervalUtil

// Accessor forms the web course page calls on lib.base's Kotlin classes.

/** The shared anti-cheat timer (PreventCheatIntervalUtil.util). */
fun PreventCheatIntervalUtil.getUtil(): PreventCheatIntervalBase = util

fun AppBaseInfoBean.getSnapshotForbidMap(): AppBaseInfoBean.SnapshotForbidMapBean? = snapshotForbidMap

/** Sets only the top padding, keeping the other three. */
fun View.setPaddingAround(paddingTop: Int) {
    // The current left, right and bottom padding are read back so they pass through unchanged.
    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
}
