/*
 * Click handler that opens a new AVRoomGameDialog2 on the controller's activity, tagged
 * "AVRoomGameDialog2" in the fragment manager.
 */
package com.obvovik.lanling.feature.room.controller

import android.view.View
import com.obvovik.lanling.feature.room.fragment.AVRoomGameDialog2

class GameDialogClick(private val controller: RoomViewController) : (View) -> Unit {
    override fun invoke(view: View) {
        AVRoomGameDialog2()
            .show(controller.activity.supportFragmentManager, "AVRoomGameDialog2")
    }
}
