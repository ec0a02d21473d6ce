/*
 * Gives activities a shared lifecycle base. Pause, resume, restart, stop and destroy are forwarded
 * to a ComponentContainer, each pause and resume reports a "lifecycle" analytics event naming the
 * page, and ActivityHolder gets weak references to the resumed activity and to the last stopped
 * one. Create, start and resume work runs at once when ComponentManager is ready, or through
 * runWhenReady otherwise. That work calls the push agent or places the floating magnet view before
 * the subclass hook. The magnet view moves into each activity's root on start and leaves on stop,
 * so it follows the visible screen.
 */
package app.base.dialog

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.ViewGroup
import e.i0.app.init.ActivityHolder
import app.push.PushAgentProvider
import component.ComponentContainer
import component.ComponentHost
import component.LifecycleComponent
import display.AnalyticsManager
import lib.core.base.runtime.log.LogEvent
import floating.FloatingMagnetManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.ViewCompat
import app.statusbar.StatusBarUtils
import java.lang.ref.WeakReference

abstract class LifecycleActivity : AppCompatActivity(), ComponentHost {

    companion object {
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
        /**
         * Process-wide flag, false by default, that gates every showStatus call in this class and
         * the recording into activityNameSet.
         */
        var DEBUG = false

        /**
         * Holds the simple names of activities that reached the deferred create step while DEBUG
         * was on; as a set it keeps each name once.
         */
        var activityNameSet = HashSet<String>()

    }
     val componentContainer: ComponentContainer = ComponentContainer()
     var isTranslucent = false

    /**
     * Counts onResume calls on this instance and is never reset; mStartTime does the same for
     * onStart.
     */
    private var mResumeTime = 0


    private var mStartTime = 0

     val lifecycleCallbacks: LifecycleCallbacks = LifecycleCallbacks()

    /**
     * Returning true, the default, makes onCreate lock the screen to portrait before
     * super.onCreate. Subclasses return false to leave orientation alone.
     */
    open fun isSetRequestedOrientationPortrait(): Boolean = true

    override fun addComponent(component: LifecycleComponent) {
        componentContainer.addComponent(component)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (DEBUG) {
            showStatus("onActivityResult")
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (DEBUG) {
            showStatus("onCreate")
        }
        if (isSetRequestedOrientationPortrait()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        super.onCreate(savedInstanceState)

        if (e.i0.app.init.ComponentManager.getInstance().isReady) {
            doOnCreateAfterAppFinishInit(savedInstanceState)
        } else {
            e.i0.app.init.ComponentManager.getInstance().runWhenReady { doOnCreateAfterAppFinishInit(savedInstanceState) }
        }

        }

    override fun onDestroy() {
        if (DEBUG) {
            showStatus("onDestroy")
        }
        // Unlike onPause and onStop, the superclass runs first here. Clearing pendingActivityRef
        // afterwards drops the stopped-activity reference whichever activity it points to.
        super.onDestroy()
        componentContainer.destroy()
        ActivityHolder.getInstance().pendingActivityRef = null
    }

    override fun onNewIntent(intent: Intent?) {
        if (DEBUG) {
            showStatus("onNewIntent")
        }
        super.onNewIntent(intent)
    }

    override fun onPause() {
        if (DEBUG) {
            showStatus("onPause")
        }
        super.onPause()
        componentContainer.pause()
        // Builds a fresh event each time, tagged with the page's simple class name and reported on
        // the "ut" channel; onResume sends the same event.
        val event = LogEvent("lifecycle")
        event.put("page", this.javaClass.simpleName)
        event.setChannel("ut")
        AnalyticsManager.getInstance()
        event.report("ut")


    }

    override fun onRestart() {
        if (DEBUG) {
            showStatus("onRestart")
        }
        super.onRestart()
        componentContainer.restart()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (DEBUG) {
            showStatus("onRestoreInstanceState")
        }
    }

    override fun onResume() {
        if (DEBUG) {
            showStatus("onResume")
        }
        super.onResume()
        componentContainer.resume()
        val holder = ActivityHolder.getInstance()
        // Weak reference, so the holder does not keep this activity alive once it is gone.
        holder.activityRef = WeakReference(this)
        val event = LogEvent("lifecycle")
        event.put("page", this.javaClass.simpleName)
        event.setChannel("ut")
        AnalyticsManager.getInstance()
        event.report("ut")


        // Example: the first resume gives 1 and true, and every later resume gives false. The flag
        // is fixed before the readiness check, so a deferred call keeps it.
        mResumeTime++
        val isFirstTimeResume = mResumeTime == 1

        if (e.i0.app.init.ComponentManager.getInstance().isReady) {
            doOnResumeAfterAppFinishInit(isFirstTimeResume)
        } else {
            e.i0.app.init.ComponentManager.getInstance().runWhenReady {
                doOnResumeAfterAppFinishInit(isFirstTimeResume)
            }
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (DEBUG) {
            showStatus("onSaveInstanceState")
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        if (DEBUG) {
            showStatus("onStart")
        }
        super.onStart()

        mStartTime += 1
        val isFirstTimeStart = mStartTime == 1


        if (e.i0.app.init.ComponentManager.getInstance().isReady) {
            doOnStartAfterAppFinishInit(isFirstTimeStart)
        } else {
            e.i0.app.init.ComponentManager.getInstance().runWhenReady {
                doOnStartAfterAppFinishInit(isFirstTimeStart)
            }
        }
    }

    override fun onStop() {
        if (DEBUG) {
            showStatus("onStop")
        }
        super.onStop()
        componentContainer.stop()


        // detach the floating view from this activity's root layout
        val magnetManager = FloatingMagnetManager.getInstance()
        val rootView = magnetManager.getActivityRoot(this)
        val magnetView = magnetManager.magnetView
        if (magnetView != null) {
            if (rootView != null && ViewCompat.isAttachedToWindow(magnetView)) {
                Log.w("BuglyLogUtil", "class: FloatingView  ,key: NullPointerException  ,line: 143")
                rootView.removeView(magnetManager.magnetView)
            }
        }
            // The container is cleared only when it is this activity's root. If another activity's
            // start has already taken the view into its own root, that container is kept.
            if (magnetManager.getContainer() === rootView) {
                magnetManager.containerRef = null
            }

        val holder = ActivityHolder.getInstance()
        // The stopped activity stays reachable through the holder until onDestroy clears the
        // reference.
        holder.pendingActivityRef = WeakReference(this)


    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle, persistentState: PersistableBundle) {
        if (DEBUG) {
            showStatus("onRestoreInstanceState")
        }
        super.onRestoreInstanceState(savedInstanceState, persistentState)
    }

    /**
     * Records the name only in DEBUG, then runs the push agent's create step before the subclass
     * hook.
     */
    private fun doOnCreateAfterAppFinishInit(savedInstanceState: Bundle?) {
        if (DEBUG) {
            showStatus("onCreateSafelyAfterAppFinishInit")
            activityNameSet.add(this.javaClass.simpleName)
        }
        PushAgentProvider.getPushAgent().onCreate(this)
        onCreateSafelyAfterAppFinishInit(savedInstanceState)
    }

    private fun doOnResumeAfterAppFinishInit(isFirstTimeResume: Boolean) {
        if (DEBUG) {
            showStatus("onResumeSafelyAfterAppFinishInit")
        }
        PushAgentProvider.getPushAgent().onResume(this)
        onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
    }

    private fun doOnStartAfterAppFinishInit(isFirstTimeStart: Boolean) {
        if (DEBUG) {
            showStatus("onStartSafelyAfterAppFinishInit")
        }

        // move the floating view into this activity's root layout
        val magnetManager = FloatingMagnetManager.getInstance()
        val rootView = magnetManager.getActivityRoot(this)
        val magnetView = magnetManager.magnetView
        if (rootView != null && magnetView != null) {
            val parent = rootView
            // Nothing moves when the view already sits in this root. Otherwise it is taken out of
            // the manager's current container, then out of any other parent, and added here with
            // the container reference pointing at this root. Example: when coming back from
            // another activity, the view leaves that activity's root and joins this one.
            if (magnetView.parent !== parent) {
                if (magnetManager.getContainer() != null && magnetManager.magnetView.parent === magnetManager.getContainer()) {
                    Log.w("BuglyLogUtil", "class: FloatingView  ,key: NullPointerException  ,line: 121")
                    magnetManager.getContainer().removeView(magnetManager.magnetView)
                }

                if (magnetManager.magnetView.parent != null) {
                    Log.w("BuglyLogUtil", "class: FloatingView  ,key: NullPointerException  ,line: 126")
                    (magnetManager.magnetView.parent as ViewGroup).removeView(magnetManager.magnetView)
                }

                magnetManager.containerRef = WeakReference(parent)
                magnetManager.getContainer().addView(magnetManager.magnetView)
            }
        } else {
            // With no root or no magnet view, only the container reference is updated, possibly to
            // a reference holding null.
            magnetManager.containerRef = WeakReference(rootView)
        }
        onStartSafelyAfterAppFinishInit(isFirstTimeStart)
    }

    /**
     * Runs after the floating view has been placed; isFirstTimeStart is true only on the first
     * start of this instance.
     */
    open fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {

    }

    open fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {

    }

    open fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {

    }

    fun setDarkStatusBar() {
        StatusBarUtils.setDark(this)
    }

    fun setLightStatusBar() {
        StatusBarUtils.setLight(this)
    }

    /**
     * Logs under "cp-lifecycle" as "<class name after the last dot> <status> <toString of this>",
     * the same format as the fragment base's logLifecycle.
     */
    fun showStatus(status: String) {
        val fullName = this.javaClass.name
        val names = fullName.split("\\.".toRegex()).toTypedArray()
        val simpleName = names[names.size - 1]
        val message = String.format("%s %s %s", simpleName, status, this)
        Log.d("cp-lifecycle", message)
    }

    /**
     * isTranslucent is set only after the status bar change is applied, and nothing here resets
     * it.
     */
    fun setTranslucent() {
        StatusBarUtils.setTranslucent(this)
                isTranslucent = true

    }



     inner class LifecycleCallbacks
}
