/*
 * Wraps the whole push JsonData in a BlindDateSystemInviteEvent, posts it, then ends the action
 * with finish().
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.live.BlindDateSystemInviteEvent
import `in`.srain.cube.request.JsonData

class BlindDateInvitePushTask(val jsonData: JsonData) : BaseJsonAction(jsonData) {

    override fun execute() {
        BlindDateSystemInviteEvent(jsonData).post()
        finish()
    }
}
