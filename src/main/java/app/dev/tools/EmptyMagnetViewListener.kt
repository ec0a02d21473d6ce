/*
 * A magnet view listener whose click does nothing.
 */
package app.dev.tools

import com.imuxuan.floatingview.FloatingMagnetView
import com.imuxuan.floatingview.MagnetViewListener

class EmptyMagnetViewListener : MagnetViewListener {
    override fun onClick(magnetView: FloatingMagnetView) {
    }
}
