/*
 * Base fragment that reports resume, pause, hidden and visible-hint changes to the applog Tracker,
 * passes resume, pause, stop and destroy on to its lifecycle components, and holds back subclass
 * work until the startup manager reports ready. onViewCreated hands the view to onViewReady, which
 * by default calls onViewCreatedSafelyAfterAppFinishInit, and onStart passes onVisibilityChanged
 * whether this is the first start. When startup is not ready, both calls are queued through
 * runWhenReady instead of running at once. The fragment builds no view itself, so a subclass must
 * return one from onCreateView.
 */
package app.base.dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import e.i0.app.init.ComponentManager as StartupManager
import app.util.CommonUtils
import component.ComponentHost
import component.ComponentContainer
import component.LifecycleComponent
import com.bytedance.applog.tracker.Tracker
import androidx.appcompat.app.AppCompatDelegate

open class TrackedFragment : Fragment(), ComponentHost {
    /**
     * Counts onStart calls over the whole life of the instance and is never reset, so only the
     * very first start is reported as first.
     */
    private var startCount = 0
    /**
     * Counts onResume calls over the life of the instance, in the same way as startCount.
     */
    private var resumeCount = 0
    private var container: ViewGroup? = null
    /**
     * Receives components from addComponent; resume, pause, stop and destroy are passed to it, but
     * create and start are not.
     */
    private val components = ComponentContainer()

    override fun addComponent(component: LifecycleComponent) {
        components.addComponent(component)
    }

    override fun onAttachFragment(childFragment: Fragment) {
        logLifecycle("onAttachFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        logLifecycle("onCreate")
        super.onCreate(savedInstanceState)
        if (StartupManager.getInstance().isReady) {
            return
        }
        StartupManager.getInstance().runWhenReady { }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logLifecycle("onCreateView")
        this.container = container
        // Returning null means the fragment has no view, and the framework then skips
        // onViewCreated, so the startup-gated view hooks run only in a subclass that returns a
        // view here.
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logLifecycle("onViewCreated")
        // When startup is ready the view hook runs at once; otherwise the same view and state are
        // captured in a callback passed to runWhenReady.
        if (StartupManager.getInstance().isReady) {
            onViewReady(view, savedInstanceState)
        } else {
            StartupManager.getInstance().runWhenReady { onViewReady(view, savedInstanceState) }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        logLifecycle("onActivityCreated")
        super.onActivityCreated(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        logLifecycle("onSaveInstanceState")
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        logLifecycle("onViewStateRestored")
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onStart() {
        logLifecycle("onStart")
        super.onStart()
        // Example: the first onStart makes startCount 1 and isFirst true; after a stop and a
        // second start, startCount is 2 and isFirst is false.
        val isFirst = ++startCount == 1
        if (StartupManager.getInstance().isReady) {
            onVisibilityChanged(isFirst)
        } else {
            StartupManager.getInstance().runWhenReady { onVisibilityChanged(isFirst) }
        }
    }

    override fun onResume() {
        // Tracker.onResume(this) is the first call in onResume and Tracker.onPause(this) the first in
        // onPause, so the two
        // bracket the resumed period.
        Tracker.onResume(this)
        logLifecycle("onResume")
        super.onResume()
        // Components resume after super.onResume(), while in onPause they pause before
        // super.onPause(), so their resumed phase lies inside the fragment's own.
        components.resume()
        val isFirst = ++resumeCount == 1
        if (StartupManager.getInstance().isReady) {
            return
        }
        StartupManager.getInstance().runWhenReady { }
    }

    override fun onPause() {
        Tracker.onPause(this)
        components.pause()
        logLifecycle("onPause")
        super.onPause()
    }

    override fun onStop() {
        components.stop()
        logLifecycle("onStop")
        super.onStop()
    }

    override fun onDestroy() {
        components.destroy()
        logLifecycle("onDestroy")
        CommonUtils.clearFragmentFields(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logLifecycle("onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Tracker.onHiddenChanged receives the flag before anything is logged.
        Tracker.onHiddenChanged(this, hidden)
        logLifecycle("onHiddenChanged  $hidden")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Tracker.setUserVisibleHint sees the new value before the superclass records the hint.
        Tracker.setUserVisibleHint(this, isVisibleToUser)
        logLifecycle("setUserVisibleHint  $isVisibleToUser")
        super.setUserVisibleHint(isVisibleToUser)
    }

    open fun onVisibilityChanged(isVisible: Boolean) {}

    /**
     * A subclass can override onViewReady to replace the chain, or override
     * onViewCreatedSafelyAfterAppFinishInit to keep the default hand-off and add only its setup.
     */
    open fun onViewReady(view: View, savedInstanceState: Bundle?) = onViewCreatedSafelyAfterAppFinishInit(view, savedInstanceState)

    /** The view setup of subclasses, once startup is ready (as in PriorityDialogFragment). */
    open fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {}

    fun logLifecycle(tag: String?) {
        // Only the simple class name is computed; nothing is written out.
        val className = javaClass.name
        // Splits on a literal dot, so a.b.MyFragment gives MyFragment and a nested class keeps its
        // dollar form, as in Outer$Inner.
        val parts = className.split("\\.".toRegex()).toTypedArray()
        val classNameWithoutPackage = parts[parts.size - 1]
    }

    companion object {
        val NONE: TrackedFragment? = null
        /**
         * Lives in the companion object, so one set is shared by every instance in the process.
         */
        val tags = HashSet<String>()

        init {
            // Runs once when the class is first initialized, before any instance exists, turning
            // on AppCompat vector drawables from resources.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
