/*
 * Counts started activities to tell foreground from background, and calls the registered listeners
 * on the 0-to-1 and 1-to-0 changes. The same callbacks mirror created and destroyed activities
 * into ActivityStack. NetworkChecker offers the network check, the foreground flag and listener
 * registration under several names.
 */
package app.permission

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import e.i0.app.init.ActivityHolder
import util.activity.ActivityStack
import java.util.concurrent.CopyOnWriteArrayList

/**
 * App state checks: network availability, and whether the app is in the foreground (counted from
 * started activities through activityCallbacks, which the application registers; they also
 * keep ActivityStack).
 */
object PermissionUtils {

    /** Told when the app comes to the foreground or goes to the background. */
    interface LifecycleListener {
        /**
         * Both defaults do nothing. The onEnter methods, which the callbacks call, forward to
         * them, so a listener may override either pair.
         */
        fun onForeground() {}

        fun onBackground() {}

        fun onEnterForeground() = onForeground()

        fun onEnterBackground() = onBackground()
    }

    /** The foreground state and its listeners. */
    @JvmStatic
    val instance: NetworkChecker
        get() = NetworkChecker

    /**
     * Copy-on-write: a listener may add or remove listeners while being notified without
     * disturbing the loop in progress.
     */
    private val listeners = CopyOnWriteArrayList<LifecycleListener>()
    /**
     * The number of activities between onStart and onStop. It changes only in the lifecycle
     * callbacks, which run on the main thread.
     */
    private var startedActivities = 0

    @JvmField
    val activityCallbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        // Only the change from 0 to 1 notifies. Switching from A to B usually starts B (2) before
        // stopping A (1), so no foreground or background event fires.
        override fun onActivityStarted(activity: Activity) {
            startedActivities++
            if (startedActivities == 1) listeners.forEach { it.onEnterForeground() }
        }

        // Notifies only when the count reaches 0.
        override fun onActivityStopped(activity: Activity) {
            startedActivities--
            if (startedActivities == 0) listeners.forEach { it.onEnterBackground() }
        }

        // ActivityStack follows creation and destruction, not start and stop.
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            ActivityStack.add(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            ActivityStack.remove(activity)
        }

        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    object NetworkChecker {

        @JvmStatic
        val instance: NetworkChecker
            get() = this

        /** True while the device has a connected network. */
        @JvmStatic
        fun isAvailable(): Boolean {
            // false while ActivityHolder has no application yet.
            val context = ActivityHolder.getInstance().application ?: return false
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null activeNetworkInfo means no network; comparing with true turns that into
            // false.
            return manager.activeNetworkInfo?.isConnected == true
        }

        /**
         * Every name from here to checkNetwork returns isAvailable unchanged.
         */
        @JvmStatic
        fun isNetworkAvailable() = isAvailable()

        @JvmStatic
        fun isConnected() = isAvailable()

        @JvmStatic
        fun isNetworkConnected() = isAvailable()

        @JvmStatic
        fun checkNetworkAvailable() = isAvailable()

        @JvmStatic
        fun checkNetwork() = isAvailable()

        /**
         * True while at least one activity is started. It stays false until activityCallbacks is
         * registered.
         */
        @JvmStatic
        fun isForeground() = startedActivities > 0

        @JvmStatic
        fun addLifecycleListener(listener: LifecycleListener) {
            listeners.add(listener)
        }

        @JvmStatic
        fun removeLifecycleListener(listener: LifecycleListener) {
            listeners.remove(listener)
        }
    }
}
