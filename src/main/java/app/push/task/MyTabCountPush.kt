/*
 * Passes the full push JSON along as a MyTabCountUpdateEvent, then finishes the action.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.user.MyTabCountUpdateEvent
import `in`.srain.cube.request.JsonData

class MyTabCountPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        MyTabCountUpdateEvent(jsonData).post()
        finish()
    }
}
