package app.dev.tools

import android.view.View
import app.log.model.LogEventItem
import com.bytedance.applog.tracker.Tracker
import com.imuxuan.floatingview.FloatingMagnetView
import floating.FloatingMagnetManager
import app.list.MultiTypeAdapter

object FloatingViewController {
    var floatingVisible = false

    /**
     * 收集所有打点操作
     */
    val listenerBus = MultiTypeAdapter<LogEventItem>()

    var isShowing: Boolean
        get() = floatingVisible
        set(value) {
            floatingVisible = value
        }

    val adapter get() = listenerBus

    fun onCloseClick(view: View) = dismissFloating(view)


    /**
     * Clears the flag and detaches the listener before dismiss() runs. The ?. skips the detach when magnetView is
     * null.
     */
    fun dismissFloating(dismiss: View) {
        Tracker.onClick(dismiss)
        floatingVisible = false
        (FloatingMagnetManager.getInstance().magnetView as? FloatingMagnetView)?.setMagnetViewListener(null)
        FloatingMagnetManager.getInstance().dismiss()
    }

}
