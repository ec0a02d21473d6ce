package base.util.ext

import android.content.SharedPreferences
import app.util.CommonUtils

/** The app's basic preferences (as CommonUtils.getBasicPreferences()). */
fun BasicPreferences(): SharedPreferences = CommonUtils.getBasicPreferences()
