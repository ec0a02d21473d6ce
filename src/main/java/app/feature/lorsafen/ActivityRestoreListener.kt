/*
 * Brings the held activity back to the front when its floating magnet view is tapped.
 */
package app.feature.lorsafen

import android.app.Activity
import android.content.Intent
import com.imuxuan.floatingview.FloatingMagnetView
import com.imuxuan.floatingview.MagnetViewListener
import app.util.CommonUtils

internal class ActivityRestoreListener(
    val activity: Activity
) : MagnetViewListener {

    override fun onClick(floatingMagnetView: FloatingMagnetView) {
        val intent = Intent(CommonUtils.getAppContext(), activity.javaClass)
        // NEW_TASK is needed to start from the application context; CLEAR_TOP reuses a running
        // instance by closing activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        CommonUtils.getAppContext().startActivity(intent)
    }

}
