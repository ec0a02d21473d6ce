package com.obvovik.lanling.util.extension

import android.util.TypedValue

/** dp to px without rounding, for animation offsets that take floats. */
fun Int.dpToPxFloat(): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), displayMetrics)
