/*
 * Builds the video-call evaluate dialog, packing the user, the controller's callParams and its
 * enterFrom into the fragment's arguments, then chooses how to show it from DialogGate's state.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.videocall.DialogGate
import app.voicecall.evaluate.VideoCallEvaluateDialogFragment
import com.obvovik.lanling.feature.voicecall.dialog.ShowEvaluateDialogAction
import com.obvovik.lanling.feature.voicecall.dialog.ShowEvaluateDialogWithListenerAction

fun showEvaluateDialog(
    activity: FragmentActivity,
    user: User,
    controller: VideoCallViewController
) {
    val fm = activity.supportFragmentManager
    val from = controller.enterFrom
    val params = controller.callParams

    val dialog = VideoCallEvaluateDialogFragment().apply {
        arguments = Bundle().apply {
            putSerializable("user", user)
            putSerializable("callParams", params)
            putString("from", from)
        }
    }

    val show = ShowEvaluateDialogAction(dialog, fm)
    val notFound = ShowEvaluateDialogWithListenerAction(dialog, controller, fm)
    // With no DialogGate instance, the listener action runs at once with the controller. A ready
    // gate runs the plain show now. Otherwise the plain show is stored in DialogGate.pendingAction
    // instead of running here.
    if (DialogGate.instance == null) notFound.invoke()
    else if (DialogGate.isReady) show.invoke()
    else DialogGate.pendingAction = show
}
