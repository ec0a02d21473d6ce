package common.ext

import app.util.CommonUtils

/** The color a color resource id stands for. */
val Int.color: Int get() = CommonUtils.getColorRes(this)
