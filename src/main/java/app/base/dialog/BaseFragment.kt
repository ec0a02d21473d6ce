/*
 * Gives bottom-sheet dialog fragments a common lifecycle. Every callback is logged under the
 * "cp-lifecycle" tag, and pause, resume, stop and destroy are passed on to a ComponentContainer
 * filled through addComponent. Create, resume and view setup each check ComponentManager's isReady
 * flag. Each then runs its hook at once or hands it to runWhenReady. View setup descends a chain
 * of open hooks, and resume fans out into first-visible, visibility and refresh hooks, so a
 * subclass overrides only the level it needs.
 */
package app.base.dialog

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.util.CommonUtils
import component.ComponentContainer
import component.ComponentHost
import component.LifecycleComponent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.appcompat.app.AppCompatDelegate
import app.track.ClickTracker

open class BaseFragment() : BottomSheetDialogFragment() , ComponentHost{

    companion object {
        /**
         * Runs once, when the class is first loaded, and turns on AppCompat's process-wide switch
         * for vector drawables from resources.
         */
        init {
         AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }



    /**
     * Single callback that onDestroy invokes after the components are destroyed and before the
     * fields are cleared.
     */
    interface OnDestroyListener {
        fun onDestroyed()
    }

     val componentContainer: ComponentContainer = ComponentContainer()
     var onDestroyListener: OnDestroyListener? = null

    /**
     * Counts every onResume of this instance and is never reset, so only the first resume sees the
     * value 1.
     */
    private var resumeCount = 0
    private var startCount = 0

    override fun onAttachFragment(childFragment: Fragment) {
        logLifecycle("onAttachFragment")
    }


    override fun onActivityCreated(bundle: Bundle?) {
        logLifecycle("onActivityCreated")
        super.onActivityCreated(bundle)

    }

    override fun addComponent(component: LifecycleComponent) {
        componentContainer.addComponent(component)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logLifecycle("onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(bundle: Bundle?) {
        logLifecycle("onCreate")

        super.onCreate(bundle)
        // The bundle is captured by the lambda, so a deferred hook still receives the saved state
        // of this creation.
        if (e.i0.app.init.ComponentManager.getInstance().isReady) {
            logLifecycle("onCreateSafelyAfterAppFinishInit")
            onCreateSafelyAfterAppFinishInit(bundle)
        } else {
            e.i0.app.init.ComponentManager.getInstance().runWhenReady {
                logLifecycle("onCreateSafelyAfterAppFinishInit")
                onCreateSafelyAfterAppFinishInit(bundle)
            }
        }
    }



    /**
     * Order: components are destroyed, then the listener runs, then clearFragmentFields, then the
     * superclass.
     */
    override fun onDestroy() {
        // Components are torn down first. The listener then runs before clearFragmentFields, so it
        // can still read this fragment's fields.
        componentContainer.destroy()

        if (onDestroyListener != null) {
            onDestroyListener!!.onDestroyed()
        }

        logLifecycle("onDestroy")

        CommonUtils.clearFragmentFields(this)

        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        logLifecycle("onSaveInstanceState")
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(bundle: Bundle?) {
        logLifecycle("onViewStateRestored")
        super.onViewStateRestored(bundle)
    }

    override fun onPause() {
        // Components pause before super.onPause, while onResume resumes them after super.onResume,
        // so their pause and resume nest inside the superclass's own.
        componentContainer.pause()
        logLifecycle("onPause")
        super.onPause()
    }

    override fun onResume() {

        logLifecycle("onResume")
        super.onResume()
        componentContainer.resume()


        // Example: the first onResume makes the count 1 and isFirstTimeResume true; after a pause,
        // the next makes it 2 and false. The flag is fixed here and captured, so a hook deferred
        // by runWhenReady still reports the resume it came from.
        resumeCount++
        val isFirstTimeResume = resumeCount == 1

        if (e.i0.app.init.ComponentManager.getInstance().isReady) {
            logLifecycle("onResumeSafelyAfterAppFinishInit")
            onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
        } else {
            e.i0.app.init.ComponentManager.getInstance().runWhenReady {
                logLifecycle("onResumeSafelyAfterAppFinishInit")
                onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
            }
        }


    }

    override fun onStart() {

        logLifecycle("onStart")
        super.onStart()


        startCount++
        val isFirstTimeStart = startCount == 1

        if (e.i0.app.init.ComponentManager.getInstance().isReady) {
            logLifecycle("onStartSafelyAfterAppFinishInit")
        } else {
            e.i0.app.init.ComponentManager.getInstance().runWhenReady {
                logLifecycle("onStartSafelyAfterAppFinishInit")
            }
        }


    }

    override fun onStop() {
        componentContainer.stop()
        logLifecycle("onStop")
        super.onStop()
    }

    /**
     * Keeps the text after the last dot of the runtime class name, so a nested class keeps its $
     * part. For example, "app.base.dialog.BaseFragment" gives "BaseFragment", and the line logged
     * is "BaseFragment onResume <toString of this>".
     */
    fun logLifecycle(status: String) {
        val fullName = this.javaClass.name
        val names = fullName.split("\\.".toRegex()).toTypedArray()
        val simpleName = names[names.size - 1]
        val message = String.format("%s %s %s", simpleName, status, this)
        Log.d("cp-lifecycle", message)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        logLifecycle("onViewCreated")



        if (e.i0.app.init.ComponentManager.getInstance().isReady) {
            doOnViewCreatedAfterAppFinishInit(view, bundle)
        } else {
            e.i0.app.init.ComponentManager.getInstance().runWhenReady {
                doOnViewCreatedAfterAppFinishInit(view, bundle)
            }
        }


    }

    // Subclasses override one of these view-created hooks; each default hands on to the next.
    open fun onViewCreatedSafely(v: View, savedInstanceState: Bundle?) = onViewCreatedSafelyAfterAppFinishInit(v, savedInstanceState)

    open fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) = onViewReady(view, savedInstanceState)

    open fun onViewReady(view: View, savedInstanceState: Bundle?) = setupViews(view, savedInstanceState)

    open fun setupViews(view: View, savedInstanceState: Bundle?) {}

    open fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {}

    /**
     * Default order: onFirstVisible(true) only when isFirstTimeResume is true, then
     * onVisibilityChanged(true), then refreshOnResume. An override that skips super loses all
     * three.
     */
    open fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
        if (isFirstTimeResume) onFirstVisible(true)
        onVisibilityChanged(true)
        refreshOnResume()
    }

    /** Called on every resume after the app finished starting; pages refresh what may have changed. */
    open fun refreshOnResume() {}

    /** Called when this fragment stops being the visible page of its pager. */
    open fun onPageInvisible() {}

    /** Called once, on the first resume after the app finished starting. */
    open fun onFirstVisible(isFirstVisible: Boolean) {}

    /**
     * Within this class it is only ever called with true, from the resume hook.
     */
    open fun onVisibilityChanged(isVisible: Boolean) {}

    /** Called when this fragment becomes the selected page of its pager. */
    open fun onConfirmSelection() {}

    /** Called each time the main tab showing this fragment is selected; the page reloads its data. */
    open fun onShow() = onRefreshData()

    /**
     * onShow reaches loadData through this method, so overriding loadData alone serves both entry
     * points.
     */
    open fun onRefreshData() = loadData()

    open fun loadData() {}

    /** Asks for the location the page needs; pages that use one override it. */
    open fun requestLocation(allowToast: Boolean) {}

    /** Called when the fragment is shown (true) or hidden (false) among the main tabs. */
    open fun onUserVisibilityChanged(isVisibleToUser: Boolean) {}

    open val rootView: View?
        get() = view

    /**
     * Both dismiss variants allow state loss, so they don't throw when called after the state was
     * saved.
     */
    fun dismissDialog() = dismissAllowingStateLoss()

    fun safeDismiss() = dismissAllowingStateLoss()

    open fun doOnViewCreatedAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        logLifecycle("doOnViewCreatedAfterAppFinishInit")
        // The class's simple name is added to TrackedFragment.tags before any subclass view hook
        // runs.
        TrackedFragment.tags.add(this.javaClass.simpleName)
        onViewCreatedSafely(view, savedInstanceState)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        logLifecycle("setUserVisibleHint  $isVisibleToUser")
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        logLifecycle("onHiddenChanged  $hidden")

        // The tracker hears of the change before the subclass hook. The hook gets the inverse, so
        // hidden true means not visible.
        ClickTracker.onHiddenChanged(this, hidden)
        onUserVisibilityChanged(!hidden)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logLifecycle("onCreateView")
        // No view is created unless a subclass overrides this or one of the forms below.
        return createView(inflater, container, savedInstanceState)
    }

    /**
     * The two-argument call resolves to the overload below, not back to the framework method, so
     * the chain ends there with null by default.
     */
    open fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = onCreateView(inflater, container)

    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? = null


    override fun show(manager: FragmentManager, tag: String?) {
        // If the fragment is already added, show dismisses it and returns instead of adding it
        // again, so a second call closes the sheet.
        if (isAdded) {
            dismiss()
            return
        }
        super.show(manager, tag)

    }

    /** True while the dialog is on screen. */
    fun isShowing(): Boolean = dialog?.isShowing == true
























}
