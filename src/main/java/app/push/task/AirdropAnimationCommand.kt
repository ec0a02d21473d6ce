/*
 * Relays the full push JSON to listeners as a ShowAirdropAnimationEvent, then finishes the action;
 * no fields are read here.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.family.ShowAirdropAnimationEvent
import `in`.srain.cube.request.JsonData

class AirdropAnimationCommand(private val jsonData: JsonData) : BaseJsonAction(jsonData) {

    override fun execute() {
        ShowAirdropAnimationEvent(jsonData).post()
        finish()
    }

}
