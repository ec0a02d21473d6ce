/*
 * Checks a set of Android runtime permissions and asks the user for those not yet held, through
 * the rxpermissions2 library, optionally after a custom rationale dialog. Callers set up a Task
 * with chained calls that store the permission names and callbacks, and then call request, which
 * reads that stored state. Each per-permission result from requestEach is collected into a list.
 * On completion, dispatchResults picks one callback: granted, denied, or the do-not-ask-again
 * handler with the first denied permission's name. A stream error runs the denied callback
 * instead.
 */
package com.obvovik.lanling.feature.permission

import android.widget.Button
import android.widget.TextView
import androidx.core.content.PermissionChecker
import e.i0.app.init.ActivityHolder
import app.dialog.fullscreen.ViewActionDialogFragment
import com.obvovik.lanling.R
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import androidx.fragment.app.FragmentActivity
import app.util.CommonUtils.disposeOnLifecycleOwner
import app.util.CommonUtils.onClick

/**
 * The permission parameter is the project's own Permission type, read only for the dialog's title
 * and content; the imported Permission is the rxpermissions2 result type.
 */
class Task(private val activity: FragmentActivity, private val permission: com.obvovik.lanling.feature.permission.Permission) {
    private var grantedAction: (() -> Unit)? = null
    private var deniedAction: (() -> Unit)? = null
    private var holdDoNotAskAgainPermission: ((String) -> Unit)? = null
    /**
     * When true, a non-cancelable dialog comes before the system prompt; when false, the system
     * prompt is shown directly.
     */
    var showRationale = true
    private val permissions by lazy { ArrayList<String>() }

    /**
     * Names are kept in insertion order, duplicates included, and are passed as they are to
     * checkSelfPermission and requestEach.
     */
    fun addPermissions(vararg list: String): Task {
        permissions.addAll(list)
        return this
    }

    fun onGranted(grantedAction: () -> Unit): Task {
        this.grantedAction = grantedAction
        return this
    }

    fun onDenied(deniedAction: () -> Unit): Task {
        this.deniedAction = deniedAction
        return this
    }

    fun onHoldDoNotAskAgain(holdDoNotAskAgainPermission: (String) -> Unit): Task {
        this.holdDoNotAskAgainPermission = holdDoNotAskAgainPermission
        return this
    }

    fun request() {
        // Only ungranted permissions go forward, checked against the application context from
        // ActivityHolder; e.g. if CAMERA is held and RECORD_AUDIO is not, only RECORD_AUDIO is
        // requested.
        val noGrantPermissions = permissions.filter {
            androidx.core.content.ContextCompat.checkSelfPermission(
                ActivityHolder.getInstance().application,
                it
            ) != PermissionChecker.PERMISSION_GRANTED
        }
        // Caller frame text, built but not used
        "-->${Thread.currentThread().stackTrace[4]}"
        // This also covers an empty permissions list: nothing is requested and the granted
        // callback runs at once.
        if (noGrantPermissions.isEmpty()) {
            grantedAction?.invoke()
        } else if (showRationale) {
            val dialog = ViewActionDialogFragment()
            // The button wiring runs inside runWhenViewReady's callback, which supplies the
            // dialog's view for the findViewById lookups.
            dialog.runWhenViewReady { view ->
                view.findViewById<TextView>(R.id.head1).text = permission.title
                view.findViewById<TextView>(R.id.content).text = permission.content
                view.findViewById<Button>(R.id.buttonPositive).apply {
                    text = "允许"
                    onClick {
                        // A fresh list for each tap, so results from an earlier request are not
                        // mixed in.
                        val requestResult = ArrayList<Permission>()
                        RxPermissions(activity)
                            .requestEach(*noGrantPermissions.toTypedArray())
                            .subscribe({
                                addResult(requestResult, it)
                            }, {
                                invokeDeniedAction(deniedAction, it)
                            }, {
                                dispatchResults(
                                    requestResult,
                                    grantedAction,
                                    deniedAction,
                                    holdDoNotAskAgainPermission
                                )
                            }).disposeOnLifecycleOwner(activity.lifecycle)
                        // Dismissing here does not cancel the request, because the subscription is
                        // tied to the activity's lifecycle, not the dialog's.
                        dialog.dismiss()
                    }
                }
                view.findViewById<Button>(R.id.buttonNegative).apply {
                    text = "不允许"
                    onClick {
                        // Declining in the dialog never shows the system prompt.
                        deniedAction?.invoke()
                        dialog.dismiss()
                    }
                }
            }
            // Back presses and outside taps cannot close the dialog, so the user has to press one
            // of its two buttons.
            dialog.setCancelable(false)
            dialog.show(activity.supportFragmentManager, null)
        } else {
            // Same collection and dispatch as the dialog's positive button, without the dialog.
            val requestResult = ArrayList<Permission>()
            RxPermissions(activity)
                .requestEach(*noGrantPermissions.toTypedArray())
                .subscribe({
                    addResult(requestResult, it)
                }, {
                    invokeDeniedAction(deniedAction, it)
                }, {
                    dispatchResults(
                        requestResult,
                        grantedAction,
                        deniedAction,
                        holdDoNotAskAgainPermission
                    )
                }).disposeOnLifecycleOwner(activity.lifecycle)
        }
    }
}
