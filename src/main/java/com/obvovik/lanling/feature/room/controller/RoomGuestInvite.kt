/*
 * Shows an invitation for the current user to become an auction guest and go on the mic. Messages
 * aimed at other users are ignored.
 */
package com.obvovik.lanling.feature.room.controller

import app.room.events.BoothAbilitiesDialogCallback
import call.signal.room.AVRoomMessage
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import app.user.UserSession

internal fun RoomViewController.showGuestInvite(message: AVRoomMessage) {
    if (UserSession.getInstance().isCurrentUser(message.targetUid)) {
        // Refuse is the primary button and confirm is the secondary. BoothAbilitiesDialogCallback,
        // bound to this controller, handles the choice.
        LanLingNormalDialog.showByText(
            activity.supportFragmentManager,
            title = "嘉宾邀请",
            content = "主持人邀请你成为拍卖嘉宾\n点击“确认”立即上麦",
            primaryBtn = activity.getString(R.string.room_invite_set_seat_dialog_refuse),
            secondaryBtn = activity.getString(R.string.room_invite_set_seat_dialog_confirm),
            listener = BoothAbilitiesDialogCallback(this@showGuestInvite)
        )
    }
}
