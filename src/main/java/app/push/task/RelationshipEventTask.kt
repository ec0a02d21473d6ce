/*
 * Forwards the raw push payload as a RelationshipEvent, with a fresh Any() as its first argument,
 * then finishes at once.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.chat.relationship.RelationshipEvent
import `in`.srain.cube.request.JsonData

class RelationshipEventTask(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        RelationshipEvent(Any(), jsonData).post()
        finish()
    }
}
