/*
 * Posts a SummerActivityEvent built from the inherited payload with a new Any() as first argument,
 * then completes the action.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.chat.relationship.SummerActivityEvent
import `in`.srain.cube.request.JsonData

class SummerActivityPushTask(val jsonData: JsonData) : BaseJsonAction(jsonData) {

    override fun execute() {
        SummerActivityEvent(Any(), payload).post()
        complete()
    }

}
