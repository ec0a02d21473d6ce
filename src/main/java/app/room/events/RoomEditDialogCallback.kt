/*
 * Callback where the leave choice opens RoomEditBottomSheetDialog for the given SelfInfo and the
 * current room, and the stay choice does nothing.
 */
package app.room.events

import com.obvovik.lanling.feature.alvorix.task2.dialog.LanLingGoddessTaskDontLeaveDialog
import com.obvovik.lanling.feature.room.controller.RoomViewController
import com.obvovik.lanling.feature.room.fragment.RoomEditBottomSheetDialog
import com.obvovik.lanling.feature.room.model.SelfInfo

class RoomEditDialogCallback(val selfInfo: SelfInfo, val roomViewController: RoomViewController) : LanLingGoddessTaskDontLeaveDialog.Callback {
    override fun onStay() {
        // 忽略
    }

    override fun onLeave() {
        // roomId and activity must be set before onLeave runs; the !! operators throw otherwise.
        val roomId: String = roomViewController.roomId!!
        val dialog = RoomEditBottomSheetDialog.newInstance(selfInfo, roomId)
        dialog.show(roomViewController.activity!!.supportFragmentManager, "RoomEditBottomSheetDialog")
    }
}
