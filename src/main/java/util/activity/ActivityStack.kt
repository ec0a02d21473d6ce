package util.activity

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The app's live activities, oldest first; PermissionUtils.activityCallbacks adds and removes them.
 */
object ActivityStack {

    private val stack = ArrayList<WeakReference<Activity>>()

    @JvmStatic
    fun getInstance() = this

    /** The newest live activity. */
    val topActivity: WeakReference<Activity>?
        @Synchronized get() = stack.lastOrNull { it.get() != null }

    @JvmStatic
    @Synchronized
    fun getActivities(): List<Activity> = stack.mapNotNull { it.get() }

    @Synchronized
    fun add(activity: Activity) {
        stack.add(WeakReference(activity))
    }

    @Synchronized
    fun remove(activity: Activity) {
        stack.removeAll { it.get() == null || it.get() === activity }
    }
}
