/*
 * Marks itself finished, then parses the push's "voice" object into a VoiceInfo and posts it
 * inside a UserVoiceUpdateEvent.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.user.UserVoiceUpdateEvent
import `in`.srain.cube.request.JsonData
import profile.info.VoiceInfo

/**
 * 用户语音更新
 */
class UserVoiceUpdateCommand(private val jsonData: JsonData) : BaseJsonAction(jsonData) {

    override fun execute() {
        finish()
        val dataJson = jsonData.optJson("voice")
        val voiceInfo = VoiceInfo(dataJson)

        val event = UserVoiceUpdateEvent(voiceInfo)
        event.post()
    }
}
