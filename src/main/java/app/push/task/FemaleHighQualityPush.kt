/*
 * Finishes first, then posts the base class payload, not the whole JSON, in a
 * FemaleSysHighQualityEvent.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.mine.FemaleSysHighQualityEvent
import `in`.srain.cube.request.JsonData

/**
 * 女神匹配
 */
class FemaleHighQualityPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        finish()
        FemaleSysHighQualityEvent(payload).post()
    }
}
