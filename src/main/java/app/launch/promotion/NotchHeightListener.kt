/*
 * Stores the top inset height once, after the launch activity's first layout: the notch safe inset
 * if QMUINotchHelper reports a notch, otherwise the system status bar height, or 0 if that dimen
 * is not found. The value is saved in the default MMKV store under key_notch_height, and the
 * listener then removes itself from root_view's tree observer so the work runs a single time.
 */
package app.launch.promotion

import android.content.res.Resources
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import app.storage.MmkvStore.MmkvFactory
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.launch.activity.LaunchActivity
import com.qmuiteam.qmui.util.QMUINotchHelper

/**
 * 记录刘海屏高度
 */
class NotchHeightListener(val activity: LaunchActivity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Returns before unregistering when root_view is missing, so the listener stays attached
        // and tries again on the next layout pass.
        val rootView = activity.findViewById<ConstraintLayout?>(R.id.root_view) ?: return

        val h = if (!QMUINotchHelper.hasNotch(rootView)) {
            0
        } else {
            QMUINotchHelper.getSafeInsetTop(rootView)
        }

        val m = MmkvFactory.instance.getDefaultKv()
        // Without a notch, fall back to the status bar height
        val notchHeight = if (h == 0) {
            val resourceId = Resources.getSystem()
                .getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) Resources.getSystem()
                .getDimensionPixelSize(resourceId) else 0
        } else {
            h
        }

        m.putInt("key_notch_height", notchHeight)

        activity.findViewById<ViewGroup>(R.id.root_view)?.viewTreeObserver?.removeOnGlobalLayoutListener(
            this
        )
    }
}
