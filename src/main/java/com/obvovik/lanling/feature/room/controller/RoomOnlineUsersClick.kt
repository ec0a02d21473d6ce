/*
 * Click handler that shows the online users dialog for the controller's room; with a null roomId
 * the click does nothing.
 */
package com.obvovik.lanling.feature.room.controller

import android.view.View
import com.obvovik.lanling.feature.room.fragment.RoomOnlineUsersDialog

class RoomOnlineUsersClick(private val controller: RoomViewController) : (View) -> Unit {
    override fun invoke(view: View) {
        controller.roomId?.also {
            RoomOnlineUsersDialog.show(controller.activity.supportFragmentManager, it)
        }
    }
}
