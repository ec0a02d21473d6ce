/*
 * Posts an empty VideoCallInfoRefreshEvent so listeners reload video-call info themselves, then
 * finishes.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.chat.VideoCallInfoRefreshEvent
import `in`.srain.cube.request.JsonData

class VideoCallInfoPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        VideoCallInfoRefreshEvent().post()
        finish()
    }
}
