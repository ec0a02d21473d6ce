package common.core.util.ext

import app.util.CommonUtils

/** The string resource with this id. */
fun Int.res(): String = CommonUtils.getStringRes(this)
