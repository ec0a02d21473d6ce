/*
 * Click handler that shows the send red packet dialog for the controller's room on its activity's
 * fragment manager.
 */
package com.obvovik.lanling.feature.room.controller

import android.view.View
import app.torvilin.dialog.SendRedPacketDialogFragment

internal class SendRedPacketClick(private val controller: RoomViewController) : (View) -> Unit {
    override fun invoke(view: View) {
        SendRedPacketDialogFragment.show(
            controller.activity.supportFragmentManager,
            controller.roomId
        )
    }
}
