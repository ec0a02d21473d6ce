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
import e.s.a.c.f.e_2
import i.b.a.k_2
import tracker.ClickTracker

/**
 * Forwards lifecycle steps to its ComponentContainer and logs them. The view-created and resume
 * hooks wait until ComponentManager is ready.
 */
open class BaseFragment() : e_2() , ComponentHost{

    companion object {
        init {
         k_2.a(true)
        }
    }



    interface OnDestroyListener {
        fun onDestroyed()
    }

     val componentContainer: ComponentContainer = ComponentContainer()
     var onDestroyListener: OnDestroyListener? = null

    private var resumeCount = 0
    private var startCount = 0

    override fun a(childFragment: Fragment) {
        logLifecycle("onAttachFragment")
    }


    override fun a(bundle: Bundle?) {
        logLifecycle("onActivityCreated")
        F = true

    }

    override fun addComponent(component: LifecycleComponent) {
        componentContainer.addComponent(component)
    }

    override fun a(requestCode: Int, resultCode: Int, data: Intent?) {
        logLifecycle("onActivityResult")
        super.a(requestCode, resultCode, data)
    }

    override fun b(bundle: Bundle?) {
        logLifecycle("onCreate")

        super.b(bundle)
        if (app.init.ComponentManager.getInstance().isReady) {
            logLifecycle("onCreateSafelyAfterAppFinishInit")
        } else {
            app.init.ComponentManager.getInstance().runWhenReady {
                logLifecycle("onCreateSafelyAfterAppFinishInit")
            }
        }
    }



    /**
     * Order: components are destroyed, then the listener runs, then clearFragmentFields, then the
     * flag is set.
     */
    override fun F() {
        componentContainer.destroy()

        if (onDestroyListener != null) {
            onDestroyListener!!.onDestroyed()
        }

        logLifecycle("onDestroy")

        CommonUtils.clearFragmentFields(this)

        F = true
    }

    override fun d(outState: Bundle) {
        logLifecycle("onSaveInstanceState")
        super.d(outState)
    }

    override fun e(bundle: Bundle?) {
        logLifecycle("onViewStateRestored")
        super.e(bundle)
    }

    /**
     * Components pause before the superclass call, and resume after it.
     */
    override fun I() {
        componentContainer.pause()
        logLifecycle("onPause")
        super.I()
    }

    override fun J() {

        logLifecycle("onResume")
        super.J()
        componentContainer.resume()


        // resumeCount counts every resume, so only the first passes true. The flag is captured
        // before any queuing.
        resumeCount++
        val isFirstTimeResume = resumeCount == 1

        if (app.init.ComponentManager.getInstance().isReady) {
            logLifecycle("onResumeSafelyAfterAppFinishInit")
            onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
        } else {
            app.init.ComponentManager.getInstance().runWhenReady {
                logLifecycle("onResumeSafelyAfterAppFinishInit")
                onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
            }
        }


    }

    override fun K() {

        logLifecycle("onStart")
        super.K()


        startCount++
        val isFirstTimeStart = startCount == 1

        // The start step only logs; subclasses have no start hook to override.
        if (app.init.ComponentManager.getInstance().isReady) {
            logLifecycle("onStartSafelyAfterAppFinishInit")
        } else {
            app.init.ComponentManager.getInstance().runWhenReady {
                logLifecycle("onStartSafelyAfterAppFinishInit")
            }
        }


    }

    override fun L() {
        componentContainer.stop()
        logLifecycle("onStop")
        super.L()
    }

    /**
     * Logs under the tag "cp-lifecycle", using the last dot-separated segment of the class name
     * plus the instance's toString.
     */
    fun logLifecycle(status: String) {
        val fullName = this.javaClass.name
        val names = fullName.split("\\.".toRegex()).toTypedArray()
        val simpleName = names[names.size - 1]
        val message = String.format("%s %s %s", simpleName, status, this)
        Log.d("cp-lifecycle", message)
    }

    override fun a(view: View, bundle: Bundle?) {
        logLifecycle("onViewCreated")



        // If ComponentManager is not ready, onViewCreatedSafely is queued. It can then run after
        // later lifecycle steps have already happened.
        if (app.init.ComponentManager.getInstance().isReady) {
            doOnViewCreatedAfterAppFinishInit(view, bundle)
        } else {
            app.init.ComponentManager.getInstance().runWhenReady {
                doOnViewCreatedAfterAppFinishInit(view, bundle)
            }
        }


    }

    open fun onViewCreatedSafely(v: View, savedInstanceState: Bundle?) {

    }

    open fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {

    }

    fun doOnViewCreatedAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        logLifecycle("doOnViewCreatedAfterAppFinishInit")
        // A tag is added on every view creation, including queued ones.
        TrackedFragment.tags.add(this.javaClass.simpleName)
        onViewCreatedSafely(view, savedInstanceState)
    }


    override fun h(isVisibleToUser: Boolean) {
        logLifecycle("setUserVisibleHint  $isVisibleToUser")
        super.h(isVisibleToUser)
    }

    override fun d(hidden: Boolean) {
        logLifecycle("onHiddenChanged  $hidden")

        ClickTracker.onHiddenChanged(this, hidden)
    }

    override fun a(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logLifecycle("onCreateView")
        // No view is created unless a subclass overrides this.
        return null
    }


    override fun a(manager: FragmentManager, tag: String?) {
        if (B()) {
            S()
            return
        }
        super.a(manager, tag)

    }
























}
