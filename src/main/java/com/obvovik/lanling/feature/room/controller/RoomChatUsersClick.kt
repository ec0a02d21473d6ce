/*
 * Click handler that opens the room chat users dialog, marked as coming from the "default" page,
 * and then logs an enter_room_chat event carrying the current room id.
 */
package com.obvovik.lanling.feature.room.controller

import android.os.Bundle
import android.view.View
import com.obvovik.lanling.feature.room.fragment.RoomChatUsersDialog
import app.util.CommonUtils

internal class RoomChatUsersClick(private val controller: RoomViewController) : (View) -> Unit {
    override fun invoke(view: View) {
        val roomId = controller.roomId
        val arguments = Bundle()
        arguments.putString("key_page_from", "default")
        val dialog = RoomChatUsersDialog()
        dialog.setArguments(arguments)
        dialog.show(controller.activity.supportFragmentManager, RoomChatUsersDialog.TAG)
        // The event is logged only after show has been called for the dialog.
        val bundle = CommonUtils.createBundleWrapper("enter_room_chat")
        CommonUtils.putStringParam(bundle, "room_id", roomId)
        CommonUtils.logBundleWrapper(bundle)
    }
}
