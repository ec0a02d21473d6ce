/*
 * Reads "goddessInfo" once at construction, so execute posts the object already extracted inside a
 * GoddessStatusEvent and then finishes.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.goddess.GoddessStatusEvent
import `in`.srain.cube.request.JsonData

class GoddessStatusCommand(jsonData: JsonData) : BaseJsonAction(jsonData) {

    private val goddessInfo: JsonData = jsonData.optJson("goddessInfo")

    override fun execute() {
        GoddessStatusEvent(goddessInfo).post()
        finish()
    }
}
