/*
 * Handles an auto-send-gift push by posting an EnqueueDepthAutoSendGiftEvent with no data
 * attached, then finishing the action.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.chat.EnqueueDepthAutoSendGiftEvent
import `in`.srain.cube.request.JsonData

class AutoSendGiftPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        payload.optJson("gift").optString("giftKey")
        EnqueueDepthAutoSendGiftEvent().post()
        finish()
    }
}
