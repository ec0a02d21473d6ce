package app.room.share

import android.app.Activity
import android.content.Intent
import app.floating.FloatingMagnetViewListener
import app.util.CommonUtils
import com.imuxuan.floatingview.FloatingMagnetView

/**
 * Brings the given activity back to the front when the floating view is clicked.
 */
class ReopenActivityAction(val activity: Activity) : FloatingMagnetViewListener {
    override fun onFloatingViewClick(magnetView: FloatingMagnetView) {
        val intent = Intent(CommonUtils.getAppContext(), activity.javaClass)
        // NEW_TASK is required because the start comes from the application context rather than an
        // activity. CLEAR_TOP reuses an existing instance and drops the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        CommonUtils.getAppContext().startActivity(intent)
    }
}
