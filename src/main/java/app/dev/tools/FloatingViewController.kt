package app.dev.tools

import android.view.View
import app.log.model.LogEventItem
import e.k.a.n.c
import e.u.a.a_2
import app.list.MultiTypeAdapter

object FloatingViewController {
    var floatingVisible = false

    /**
     * 收集所有打点操作
     */
    val listenerBus = MultiTypeAdapter<LogEventItem>()


    /**
     * Clears the flag and detaches the listener before b() runs. The ?. skips the detach when a is
     * null.
     */
    fun dismissFloating(dismiss: View) {
        c.a(dismiss)
        floatingVisible = false
        a_2.d().a?.setMagnetViewListener(null)
        a_2.d().b()
    }

}
