package app.base.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import e.i0.app.init.ComponentManager as StartupManager
import app.util.CommonUtils
import component.ComponentHost
import component.ComponentContainer
import component.LifecycleComponent
import com.obvovik.lanling.widget.prioritydialog.PriorityDialogManager
import com.bytedance.applog.tracker.Tracker
import androidx.appcompat.app.AppCompatDelegate

/**
 * A DialogFragment that hosts lifecycle components and, whenever a dialog is dismissed, asks
 * PriorityDialogManager to show the next queued dialog.
 */
open class PriorityDialogFragment : DialogFragment(), ComponentHost {
    private var startCount = 0
    private var resumeCount = 0
    private var container: ViewGroup? = null
    var dismissListener: DismissListener? = null
        private set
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
        setupStyle(savedInstanceState)
        if (StartupManager.getInstance().isReady) {
            return
        }
        StartupManager.getInstance().runWhenReady { }
    }

    /**
     * Stores the parent container and returns the subclass's createView, which is null unless a
     * subclass supplies its own view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logLifecycle("onCreateView")
        this.container = container
        return createView(inflater, container, savedInstanceState)
    }

    open fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

    /** Runs in onCreate, where a subclass may set its dialog style. */
    open fun setupStyle(savedInstanceState: Bundle?) {}

    /**
     * onViewReady runs at once when startup is ready. Otherwise it waits for StartupManager, so
     * subclass view setup does not start before startup completes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logLifecycle("onViewCreated")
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
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        logLifecycle("onViewStateRestored")
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onStart() {
        logLifecycle("onStart")
        super.onStart()
        val isFirst = ++startCount == 1
        if (!StartupManager.getInstance().isReady) {
            StartupManager.getInstance().runWhenReady { }
            return
        }
    }

    /**
     * Components resume before the superclass call. Pause, stop and destroy below also reach
     * components first.
     */
    override fun onResume() {
        components.resume()
        logLifecycle("onResume")
        super.onResume()
        // isFirst is true only on the first resume of this instance, so resumes 1, 2 and 3 give
        // true, false and false. It is captured before any deferral, so a late callback still sees
        // the value for its own resume.
        val isFirst = ++resumeCount == 1
        if (StartupManager.getInstance().isReady) {
            onVisibilityChanged(isFirst)
        } else {
            StartupManager.getInstance().runWhenReady { onVisibilityChanged(isFirst) }
        }
    }

    override fun onPause() {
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
        logLifecycle("onHiddenChanged")
        Tracker.onHiddenChanged(this, hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        logLifecycle("setUserVisibleHint  $isVisibleToUser")
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * When not added, this path sets DialogFragment field mDismissed to false and mShownByMe to true by
     * reflection, then adds itself in a transaction. A missing or inaccessible field only prints a
     * stack trace, and the add still runs.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (isAdded) {
            dismiss()
        } else {
            try {
                val dismissedField = DialogFragment::class.java.getDeclaredField("mDismissed")
                dismissedField.setAccessible(true)
                dismissedField.set(this, false)
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

            try {
                val shownByMeField = DialogFragment::class.java.getDeclaredField("mShownByMe")
                shownByMeField.setAccessible(true)
                shownByMeField.set(this, true)
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * Dismisses through super.dismissAllowingStateLoss(), then notifies the listener if one is set.
     */
    override fun dismiss() {
        super.dismissAllowingStateLoss()
        if (dismissListener != null) {
            dismissListener!!.onDismiss()
        }
    }

    fun showDialog(manager: FragmentManager, tag: String?) = show(manager, tag)

    /** Dismisses only while the dialog is still added, so a late call after it closed does nothing. */
    fun dismissSafely() {
        if (isAdded) dismissAllowingStateLoss()
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        if (dismissListener != null) {
            dismissListener!!.onDismiss()
        }
    }

    /**
     * Cancel is routed through dismissAllowingStateLoss(), so a cancel both dismisses and notifies.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.dismissAllowingStateLoss()
        if (dismissListener != null) {
            dismissListener!!.onDismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        logLifecycle("onCreateDialog")
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog
    }

    /**
     * The queue advances only after the superclass has handled this dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        PriorityDialogManager.getInstance().showNext()
    }

    /**
     * Passing null removes the listener.
     */
    fun setOnDismissListener(listener: DismissListener?) {
        dismissListener = listener
    }

    open fun onVisibilityChanged(isVisible: Boolean) {}

    /** When set, the dialog's window fills the screen, so a tap anywhere lands on the layout's own background. */
    var isFullScreenBackground = false
        set(value) {
            field = value
            if (value) dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

    open val rootView: View?
        get() = view

    fun dismissDialog() = dismissAllowingStateLoss()

    /** Shows or hides the dialog's window without dismissing it. */
    fun setDialogVisible(visible: Boolean) {
        dialog?.window?.decorView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun safeDismiss() = dismissAllowingStateLoss()

    open fun close() = dismissAllowingStateLoss()

    /** show() already commits allowing state loss. */
    fun showAllowingStateLoss(manager: FragmentManager, tag: String?) = show(manager, tag)

    fun showSafely(manager: FragmentManager, tag: String?) = show(manager, tag)

    /** Adds [bundle]'s values to the fragment's arguments. */
    fun putArguments(bundle: Bundle) {
        arguments = (arguments ?: Bundle()).apply { putAll(bundle) }
    }

    // Subclasses override one of these view-created hooks; the first hands on to the second.
    open fun onViewReady(view: View, savedInstanceState: Bundle?) = onViewCreatedSafelyAfterAppFinishInit(view, savedInstanceState)

    open fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) = initBind(view, savedInstanceState)

    /** Binds the dialog's views once startup is ready. */
    open fun initBind(view: View, savedInstanceState: Bundle?) {}

    /** Sends the account-unlock request; dialogs that offer it (BlackedDialog) override this. */
    open fun requestUnlock() {}

    fun logLifecycle(tag: String?) {
        // Only the simple class name is computed; nothing is written out.
        val className = javaClass.name
        // For "a.b.MyDialog" the last segment is "MyDialog". A nested "a.b.Outer$Inner" gives
        // "Outer$Inner".
        val parts = className.split("\\.".toRegex()).toTypedArray()
        val classNameWithoutPackage = parts[parts.size - 1]
    }

    interface DismissListener {
        fun onDismiss()
    }

    companion object {
        /**
         * Runs once, when the class is first loaded.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
