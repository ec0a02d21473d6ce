/*
 * Full-screen dialog that asks for camera and audio permission when the checkRule view is clicked,
 * and on grant requests a single recommendation tagged with requestTag. onCreateView binds an
 * event handler to the dialog through AppEventBus and inflates the layout. Click wiring happens in
 * onViewCreatedSafelyAfterAppFinishInit. A lifecycle listener, registered in onCreate and removed
 * in onDestroyView, runs that wiring again whenever the app returns to the foreground. The close
 * button tracks the click and then dismisses the dialog.
 */
package com.obvovik.lanling.feature.accost.fragment

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import app.track.ClickTracker
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.sollatix.ui.ValriFenLaunchEventHandler
import e.i0.app.init.ToastHelper
import app.util.CommonUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.sollatix.ValriFenSingleRecommendEvent
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import app.permission.PermissionUtils

class ValriFenLaunchDialog : PriorityDialogFragment() {


    /**
     * Only onForeground does anything; it rebinds the current view through refreshOnForeground.
     */
    private val lifecycleListener: PermissionUtils.LifecycleListener =
        object : PermissionUtils.LifecycleListener {
            override fun onForeground() {
                refreshOnForeground()
            }

            override fun onBackground() {}
        }


    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onCreate, so the listener stops firing once the view is
        // gone.
        PermissionUtils.NetworkChecker.removeLifecycleListener(lifecycleListener)

    }

    /**
     * Tag attached to the recommendation request; each dialog instance gets its own new object.
     */
    val requestTag: Any = Any()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        AppEventBus.bindContainerAndHandler(this, ValriFenLaunchEventHandler(this))

        return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.dialog_quick_sollatix_video, container, false)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NO_TITLE, com.weldeto.haitangjiaoyou.R.style.DialogFullScreenDimStyle)

        // The listener is removed before it is added, so a repeated onCreate on this instance does
        // not leave an extra registration.
        PermissionUtils.NetworkChecker.removeLifecycleListener(lifecycleListener)
        PermissionUtils.NetworkChecker.addLifecycleListener(lifecycleListener)

    }

    /**
     * Also called from refreshOnForeground with a null bundle, so this can run several times and
     * sets both click listeners again each time.
     */
    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {

        dialog?.setCancelable(true)

        CommonUtils.setOnClickListener(this.view!!.findViewById<View>(R.id.checkRule)) {
            activity?.let { host ->
                val task: Task = Task(
                    host,
                    Permission.defaultCameraRecord
                )
                task.addPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                // The single-recommend request, typed with ValriFenSingleRecommendEvent, is sent
                // only in the granted case.
                task.onGranted {
                    val request = JsonEventRequest(requestTag, ValriFenSingleRecommendEvent::class.java)
                    request.requestData.setRequestUrl(ApiUrls.QUICK_SOLLATIX_SINGLE_RECOMMEND)
                    request.enqueue()
                }
                task.onDenied {
                    ToastHelper.getInstance().showToast("请检查您的相机或录音权限是否开启", true)

                }
                // A denial and a do-not-ask-again hold show the same toast, and in both cases
                // nothing is sent.
                task.onHoldDoNotAskAgain {
                    ToastHelper.getInstance().showToast("请检查您的相机或录音权限是否开启", true)
                }
                task.request()
            }


        }

        this.view!!.findViewById<ImageButton>(R.id.close).setOnClickListener {
            onCloseClick(it)
        }

    }


    /** Binds the shown view again, e.g. after the user comes back from the permission settings. */
    private fun refreshOnForeground() {
        // Returns without rebinding when the view has already been destroyed.
        val view = view ?: return
        onViewCreatedSafelyAfterAppFinishInit(view, null)
    }

    private fun onCloseClick(v: View) {
        ClickTracker.trackClick(v)
        dismissDialog()
    }

    companion object {
        val TAG = ValriFenLaunchDialog::class.java.simpleName


    }

}
