/*
 * Posts a ReplyCupidRedPacketEvent built from the inherited payload property rather than the
 * jsonData field, then finishes.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.chat.ReplyCupidRedPacketEvent
import `in`.srain.cube.request.JsonData

class ReplyCupidRedPacketCommand(private val jsonData: JsonData) : BaseJsonAction(jsonData) {

    override fun execute() {
        ReplyCupidRedPacketEvent(payload).post()
        finish()
    }

}
