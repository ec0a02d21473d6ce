/*
 * Posts the whole push JSON as a JoinFamilySuccessEvent to report joining a family, then finishes.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.family.JoinFamilySuccessEvent
import `in`.srain.cube.request.JsonData

/**
 * 加入家族
 */
class JoinFamilyPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        JoinFamilySuccessEvent(jsonData).post()
        finish()
    }
}
