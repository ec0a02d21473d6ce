/*
 * Click handler that reopens the given activity's class from the app context, with NEW_TASK so a
 * non-activity context can start it and CLEAR_TOP to drop activities above an existing instance.
 */
package com.obvovik.lanling.feature.rallalia

import android.app.Activity
import android.content.Intent
import android.view.View
import app.util.CommonUtils

class FloatWindowClickAction(private val activity: Activity) : (View) -> Unit {
    override fun invoke(it: View) {
        val intent = Intent(CommonUtils.getAppContext(), activity.javaClass).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        CommonUtils.getAppContext().startActivity(intent)
    }
}
