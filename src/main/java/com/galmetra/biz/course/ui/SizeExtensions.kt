package com.galmetra.biz.course.ui

import android.content.Context
import android.util.TypedValue

/** This many sp as pixels. */
fun Float.formPx(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, context.resources.displayMetrics)

/** This many dp as pixels. */
fun Float.translateFormDIP(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)
