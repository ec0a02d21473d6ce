/*
 * Shows the seat invitation only when a room message targets the current user. The dialog has no
 * title, and its text comes from resources.
 */
package com.obvovik.lanling.feature.room.controller

import app.room.events.SetSeatDialogCallback
import call.signal.room.AVRoomMessage
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import app.user.UserSession

internal fun RoomViewController.showSetSeatInvite(message: AVRoomMessage) {
    if (UserSession.getInstance().isCurrentUser(message.targetUid)) {
        // Refuse is the primary button and confirm is the secondary. SetSeatDialogCallback
        // receives the answer along with this controller.
        LanLingNormalDialog.showByText(
            activity.supportFragmentManager,
            title = "",
            content = activity.getString(R.string.room_invite_set_seat_dialog_title),
            primaryBtn = activity.getString(R.string.room_invite_set_seat_dialog_refuse),
            secondaryBtn = activity.getString(R.string.room_invite_set_seat_dialog_confirm),
            listener = SetSeatDialogCallback(this@showSetSeatInvite)
        )
    }
}
