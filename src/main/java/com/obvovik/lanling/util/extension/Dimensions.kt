/*
 * Converts dp and sp integers to pixels with the system display metrics, which are read once
 * lazily and then reused.
 */
package com.obvovik.lanling.util.extension

import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue

val displayMetricsLazy: Lazy<DisplayMetrics> = lazy {
    Resources.getSystem().displayMetrics
}

val displayMetrics: DisplayMetrics get() = displayMetricsLazy.value

val Int.dp: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), displayMetrics).toInt()

val Int.sp: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.toFloat(), displayMetrics).toInt()

val screenWidth: Int
    get() = displayMetrics.widthPixels
