/*
 * On a click of the floating magnet view, restarts the given activity's class from the application
 * context. The new-task flag is required outside an activity context, and clear-top removes
 * activities stacked above it.
 */
package app.voicecall.ui

import android.app.Activity
import android.content.Intent
import app.util.CommonUtils
import com.imuxuan.floatingview.FloatingMagnetView
import com.imuxuan.floatingview.MagnetViewListener

class ActivityRestarter(val activity: Activity) : MagnetViewListener {
    override fun onClick(v: FloatingMagnetView) {
        val intent = Intent(CommonUtils.getAppContext(), activity.javaClass)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        CommonUtils.getAppContext().startActivity(intent)
    }
}
