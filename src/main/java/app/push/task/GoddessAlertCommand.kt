/*
 * Extracts the "payload" object from the push JSON, wraps it in a GoddessAlertDialogEvent and then
 * finishes.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.goddess.GoddessAlertDialogEvent
import `in`.srain.cube.request.JsonData

class GoddessAlertCommand(private val jsonData: JsonData) : BaseJsonAction(jsonData) {

    override fun execute() {

        val alertPayload: JsonData = jsonData.optJson("payload")
        val event: GoddessAlertDialogEvent = GoddessAlertDialogEvent(alertPayload)
        // Posted sticky, unlike the plain post that the sibling commands use.
        event.postSticky()

        finish()
    }
}
