/*
 * Click handler that opens the share room bottom sheet, passing the controller's room id in its
 * arguments under room_id.
 */
package com.obvovik.lanling.feature.room.controller

import android.os.Bundle
import android.view.View
import app.room.event.ShareRoomBottomDialog

class ShareRoomClick(private val controller: RoomViewController) : (View) -> Unit {

    override fun invoke(view: View) {
        val bundle = Bundle()
        bundle.putString("room_id", controller.roomId)
        val dialog = ShareRoomBottomDialog()
        dialog.setArguments(bundle)
        dialog.show(controller.activity.supportFragmentManager, ShareRoomBottomDialog.TAG)
    }
}
