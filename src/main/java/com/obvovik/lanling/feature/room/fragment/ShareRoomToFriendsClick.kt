/*
 * Click action that opens RoomShareReceiverChooseActivity with the dialog's room id as the
 * "room_id" extra; it sends no request itself.
 */
package com.obvovik.lanling.feature.room.fragment

import android.content.Intent
import android.view.View
import app.room.event.ShareRoomBottomDialog
import com.obvovik.lanling.feature.room.activity.RoomShareReceiverChooseActivity

// Opens the screen for picking who receives the room share.
class ShareRoomToFriendsClick(val fragment: ShareRoomBottomDialog) : (View) -> Unit {

    override fun invoke(it: View) {
        // Does nothing when the fragment has no context or no roomId.
        val context = fragment.context
        if (context != null) {
            val roomId = fragment.roomId
            if (roomId != null) {
                val intent = Intent(context, RoomShareReceiverChooseActivity::class.java)
                intent.putExtra("room_id", roomId)
                context.startActivity(intent)
            }
        }
    }
}
