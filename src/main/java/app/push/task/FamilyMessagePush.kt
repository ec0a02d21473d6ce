/*
 * Finishes the action first, then hands the full push JSON to listeners as a
 * FamilySendMessageFinishEvent.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.family.FamilySendMessageFinishEvent
import `in`.srain.cube.request.JsonData

/**
 * 服务器主动下发发家族消息
 */
class FamilyMessagePush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        finish()
        FamilySendMessageFinishEvent(jsonData).post()
    }
}
