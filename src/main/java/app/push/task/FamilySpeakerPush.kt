/*
 * Pulls the nested "speaker" object out of the push JSON and posts only that part as a
 * FamilySpeakerEvent, then finishes.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.family.speaker.FamilySpeakerEvent
import `in`.srain.cube.request.JsonData

/**
 * 全体喇叭的推送消息
 */
class FamilySpeakerPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        val eventSpeakerMessage = jsonData.optJson("speaker")
        FamilySpeakerEvent(eventSpeakerMessage).post()
        finish()
    }
}
