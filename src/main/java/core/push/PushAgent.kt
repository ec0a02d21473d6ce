package core.push

import android.app.Activity
import android.content.Context

/**
 * The push service client: started once with the listener that gets each delivered message, and
 * told of the app's screens.
 */
interface PushAgent {

    fun setPushEventListener(listener: PushEventListener)

    fun start(context: Context)

    fun onCreate(activity: Activity)

    fun onResume(activity: Activity)

    /** Gets the payload of each message the push service delivers. */
    interface PushEventListener {
        fun onReceive(payload: String)
    }
}
