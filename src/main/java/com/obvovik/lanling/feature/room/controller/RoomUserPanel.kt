/*
 * Opens the room user panel dialog for the given user, passing the room id and user through the
 * arguments bundle.
 */
package com.obvovik.lanling.feature.room.controller

import android.os.Bundle
import app.room.events.RoomActionFactory
import app.room.event.RoomUserPanelDialog
import com.obvovik.base.model.User
import com.obvovik.lanling.widget.UserPanelDialog

internal fun RoomViewController.showUserPanel(user: User) {
    // The factory is built only when room, roomInfo, channelId and roomId are all non-null.
    // Otherwise the dialog gets null. channelId is only checked here and is never passed on.
    val actionFactory = room?.roomInfo?.channelId?.run {
        roomId?.let { RoomActionFactory(requestTag, "room", activity, user, it) }
    }

    val bundle = Bundle()
    bundle.putString("id", roomId)
    bundle.putSerializable("user", user)
    bundle.putSerializable("type", "room")
    bundle.putSerializable("from", "room")
    bundle.putBoolean("isFromLiveMale", false)
    val dialog = RoomUserPanelDialog()
    dialog.actionFactory = actionFactory
    dialog.arguments = bundle
    dialog.show(activity.supportFragmentManager, UserPanelDialog.TAG)
}
