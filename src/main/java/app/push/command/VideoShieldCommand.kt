/*
 * Posts the incoming JSON unchanged as a VideoShieldEvent and then calls finish, doing no parsing
 * itself.
 */
package app.push.command

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.videocall.VideoShieldEvent
import `in`.srain.cube.request.JsonData

class VideoShieldCommand(private val jsonData: JsonData) : BaseJsonAction(jsonData) {

    override fun execute() {
        VideoShieldEvent(jsonData).post()
        finish()
    }

}
