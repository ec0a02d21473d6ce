/*
 * Posts the whole push JSON as a FamilyEnterRidingEvent so listeners can start the family parade,
 * then finishes.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.family.riding.FamilyEnterRidingEvent
import `in`.srain.cube.request.JsonData

/**
 * 家族巡游的推送
 */
class FamilyRidingPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        FamilyEnterRidingEvent(jsonData).post()
        finish()
    }
}
