/*
 * Builds the video-call profit bottom dialog with only the user in its arguments, and shows it by
 * the same DialogGate rule as the evaluate dialog.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.videocall.DialogGate
import app.videocall.profit.VideoCallProfitBottomDialogFragment
import com.obvovik.lanling.feature.videocall.fragment.VideoCallProfitBottomDialogShowAction
import com.obvovik.lanling.feature.videocall.fragment.VideoCallProfitBottomDialogShowWithDestroyListenerAction

fun showProfitDialog(
    activity: FragmentActivity,
    user: User,
    controller: VideoCallViewController
) {
    val fm = activity.supportFragmentManager

    val dialog = VideoCallProfitBottomDialogFragment().apply {
        arguments = Bundle().apply { putSerializable("user", user) }
    }

    val show = VideoCallProfitBottomDialogShowAction(dialog, fm)
    val notFound = VideoCallProfitBottomDialogShowWithDestroyListenerAction(dialog, controller, fm)
    // With no DialogGate instance, the destroy-listener action runs at once with the controller. A
    // ready gate shows the dialog now, and a gate that is not ready gets the plain show as its
    // pendingAction.
    if (DialogGate.instance == null) notFound.invoke()
    else if (DialogGate.isReady) show.invoke()
    else DialogGate.pendingAction = show
}
