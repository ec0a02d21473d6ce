package app.floating

import com.imuxuan.floatingview.FloatingMagnetView
import com.imuxuan.floatingview.MagnetViewListener

/**
 * Told when the floating (minimized) view is tapped: the floating view's own listener under another name.
 */
interface FloatingMagnetViewListener : MagnetViewListener {
    fun onFloatingViewClick(magnetView: FloatingMagnetView)

    override fun onClick(magnetView: FloatingMagnetView) = onFloatingViewClick(magnetView)
}
