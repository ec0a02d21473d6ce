/*
 * Posts the full push JSON as a NewcomerGuideRedPacketPopEvent to open the newcomer red-packet
 * guide, then finishes.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.user.NewcomerGuideRedPacketPopEvent
import `in`.srain.cube.request.JsonData

/**
 * 新手引导-开启弹开红包引导
 */
class NewcomerRedPacketPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        NewcomerGuideRedPacketPopEvent(jsonData).post()
        finish()
    }
}
