package app.floating

import com.imuxuan.floatingview.FloatingMagnetView

/**
 * Told when the floating (minimized) view is tapped.
 */
interface FloatingMagnetViewListener {
    fun onFloatingViewClick(magnetView: FloatingMagnetView)
}
