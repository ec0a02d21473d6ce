/*
 * Forwards the whole JSON as a CupidToadyNumEvent, with a new plain object as the first argument,
 * then finishes.
 */
package app.push.command

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.conversation.CupidToadyNumEvent
import `in`.srain.cube.request.JsonData

class CupidTodayNumCommand(private val jsonData: JsonData) : BaseJsonAction(jsonData) {

    override fun execute() {
        CupidToadyNumEvent(Any(), jsonData).post()
        finish()
    }
}
