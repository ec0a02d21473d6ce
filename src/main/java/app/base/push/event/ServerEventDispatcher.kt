package app.base.push.event

import android.os.Handler
import android.os.Looper
import app.push.ServerPushProxy
import app.push.action.BaseJsonAction
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData
import java.util.LinkedList

/**
 * Turns each event of a server push's eventList into its command (CommonUtils.serverPushPoxy maps
 * the event's "key" to the command class) and runs the commands in order on the main thread.
 */
object ServerEventDispatcher {

    private val handler = Handler(Looper.getMainLooper())
    private val queue = LinkedList<BaseJsonAction>()
    private var running: BaseJsonAction? = null

    fun dispatch(eventList: JsonData) {
        val proxy = CommonUtils.serverPushPoxy as? ServerPushProxy ?: return
        handler.post {
            for (event in eventList.toList()) {
                proxy.create(event.optString("key"), event)?.let { queue.add(it) }
            }
            runNext()
        }
    }

    fun onFinished(action: BaseJsonAction) {
        handler.post {
            if (running === action) {
                running = null
                runNext()
            }
        }
    }

    private fun runNext() {
        if (running != null) return
        val next = queue.poll() ?: return
        running = next
        next.execute()
    }
}
