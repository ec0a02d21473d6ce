/*
 * Shows the gift packet dialog only when a room message targets the current user and carries
 * attrs.
 */
package com.obvovik.lanling.feature.room.controller

import call.signal.room.AVRoomMessage
import com.obvovik.lanling.feature.room.model.RoomPopupGiftPacket
import app.user.UserSession
import room.giftpacket.dialog.GiftPacketDialog

internal fun RoomViewController.showGiftPacket(message: AVRoomMessage) {
    if (UserSession.getInstance().isCurrentUser(message.targetUid)) {
        val attrs = message.attrs
        // Messages without attrs are ignored, so no empty dialog is shown.
        if (attrs != null) {
            val dialog = GiftPacketDialog()
            dialog.data = RoomPopupGiftPacket(attrs)
            dialog.roomId = roomId
            dialog.show(activity.supportFragmentManager, "RoomGiftPacketDialog")
        }
    }
}
