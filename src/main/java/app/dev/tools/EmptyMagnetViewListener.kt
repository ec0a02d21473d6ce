package app.dev.tools

import com.imuxuan.floatingview.FloatingMagnetView
import e.u.a.b

class EmptyMagnetViewListener : b {
    /**
     * This callback does nothing, so the event is ignored.
     */
    override fun a(magnetView: FloatingMagnetView) {
    }
}
