/*
 * Stateless hot-topic button handler that opens a HotTopicBottomSheetDialog on the current
 * activity from ActivityHolder. It does so only when the network is available and no such dialog
 * is flagged as showing.
 */
package com.obvovik.lanling.feature.chat.controller

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.obvovik.lanling.feature.chat.dialog.HotTopicBottomSheetDialog

import e.i0.app.init.ActivityHolder

import app.permission.PermissionUtils.NetworkChecker

internal object InitBindHotTopicClick : Function1<View, Unit> {
    public override fun invoke(it: View) {
        if (NetworkChecker.isNetworkAvailable() && !HotTopicBottomSheetDialog.isShowing) {
            val activity: FragmentActivity? = ActivityHolder.getInstance().activity
            // A missing, finishing or destroyed activity is skipped, and the showing flag is left
            // unset.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // The flag is set before show, so a quick second click is rejected by the check
                // above.
                HotTopicBottomSheetDialog.isShowing = true
                val dialog: HotTopicBottomSheetDialog = HotTopicBottomSheetDialog()
                dialog.arguments = Bundle()
                val fragmentManager: FragmentManager = activity.getSupportFragmentManager()
                dialog.show(fragmentManager, HotTopicBottomSheetDialog.Companion::class.java.getSimpleName())
            }
        }
    }
}
