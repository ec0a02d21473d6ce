/*
 * A push command that reposts its whole JSON as an AppToastEvent and then marks itself finished.
 */
package app.push.command

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.user.AppToastEvent
import `in`.srain.cube.request.JsonData

class AppToastCommand(private val jsonData: JsonData) : BaseJsonAction(jsonData) {

    override fun execute() {
        AppToastEvent(jsonData).post()
        finish()
    }

}
