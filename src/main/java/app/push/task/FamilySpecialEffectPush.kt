/*
 * Tags the push JSON in place with from = "family" before posting it as an entry effect or mount
 * event.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.feature.chat.model.EntrySpecialEffectOrMountEvent
import `in`.srain.cube.request.JsonData

class FamilySpecialEffectPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        jsonData.put("from", "family")
        EntrySpecialEffectOrMountEvent(Any(), jsonData).post()
        finish()
    }
}
