/*
 * Passes the full push JSON, with a fresh placeholder sender object, in a
 * FamilyHangUpRoomNotifyInfoEvent, then finishes.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.room.FamilyHangUpRoomNotifyInfoEvent
import `in`.srain.cube.request.JsonData

class FamilyHangUpPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        FamilyHangUpRoomNotifyInfoEvent(Any(), jsonData).post()
        finish()
    }
}
