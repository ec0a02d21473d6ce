/*
 * Forwards the whole push JSON to listeners as an AirdropRefreshEvent, then marks this push action
 * finished.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.family.AirdropRefreshEvent
import `in`.srain.cube.request.JsonData

/**
 * 空投倒计时刷新推送
 */
class AirdropRefreshPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        AirdropRefreshEvent(jsonData).post()
        finish()
    }
}
