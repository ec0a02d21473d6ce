package app.base.push.event

import android.os.Handler
import android.os.Looper
import app.push.ServerPushProxy
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData

/**
 * Turns each event of a server push's eventList into its command (CommonUtils.serverPushPoxy maps
 * the event's "key" to the command class) and runs the commands in order on the main thread. It
 * waits for none of them to finish: not every command calls finish(), and one that doesn't holds
 * no other.
 */
object ServerEventDispatcher {

    private val handler = Handler(Looper.getMainLooper())

    fun dispatch(eventList: JsonData) {
        val proxy = CommonUtils.serverPushPoxy as? ServerPushProxy ?: return
        handler.post {
            for (event in eventList.toList()) {
                proxy.create(event.optString("key"), event)?.execute()
            }
        }
    }
}
