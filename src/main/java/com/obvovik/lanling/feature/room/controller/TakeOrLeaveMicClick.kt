/*
 * Handles the seat button for the current room and does nothing while the controller has no room.
 * In free mic mode, the button label decides whether to take the mic at once or to confirm leaving
 * it. In every other mode, the user's role and position decide between taking the mic and opening
 * the mic queue dialog.
 */
package com.obvovik.lanling.feature.room.controller

import android.view.View
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.room.fragment.RoomMicQueueDialog
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

internal class TakeOrLeaveMicClick(private val viewController: RoomViewController) : (View) -> Unit {

    override fun invoke(view: View) {
        viewController.room?.also { room ->
            if (room.roomInfo.micMode == "MIC_MODE_FREEDOM") {
                // In free mic mode the button text decides between going on and leaving the mic
                val micButton = viewController.binding.setSeatButton.text
                // Only the exact label "上麦" takes the mic. Any other text, including an empty
                // label, opens the leave confirmation.
                when (micButton) {
                    "上麦" -> {
                        viewController.takeMic(viewController.roomId, true, null)
                    }
                    else -> {
                        // The leave itself happens only through MicDownConfirm's listener.
                        LanLingNormalDialog.showByText(
                            viewController.activity.supportFragmentManager,
                            title = "",
                            content = "确认下麦旁听？",
                            primaryBtn = CommonUtils.getStringRes(R.string.action_cancel),
                            secondaryBtn = CommonUtils.getStringRes(R.string.action_confirm),
                            listener = viewController.MicDownConfirm()
                        )
                    }
                }
            } else {
                // Only a member whose position is "ordinary" takes the mic directly. Other members
                // and every other role go to the mic queue.
                if (room.selfInfo.role == "member") {
                    if (room.selfInfo.position == "ordinary") {
                        viewController.takeMic(viewController.roomId, true, null)
                    } else {
                        RoomMicQueueDialog.show(viewController.activity.supportFragmentManager, viewController.roomId)
                    }
                } else {
                    RoomMicQueueDialog.show(viewController.activity.supportFragmentManager, viewController.roomId)
                }
            }
        }
    }
}
