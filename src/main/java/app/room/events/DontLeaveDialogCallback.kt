/*
 * Dialog callback: choosing to stay does nothing, and choosing to leave calls exitRoom on the room
 * controller.
 */
package app.room.events

import com.obvovik.lanling.feature.alvorix.task2.dialog.LanLingGoddessTaskDontLeaveDialog
import com.obvovik.lanling.feature.room.controller.RoomViewController

class DontLeaveDialogCallback(val roomViewController: RoomViewController) : LanLingGoddessTaskDontLeaveDialog.Callback {
    override fun onStay() {}
    override fun onLeave() {
        roomViewController.exitRoom()
    }
}
