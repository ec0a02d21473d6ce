/*
 * Carries an entry-welcome push, with the whole payload parsed into a FamilyMemberCard.
 */
package com.obvovik.lanling.event.chatroom

import com.obvovik.base.event.BaseEvent
import app.family.model.FamilyMemberCard
import `in`.srain.cube.request.JsonData

class ChatroomEnterWelcomeEvent(jsonData: JsonData) : BaseEvent() {
    val model = FamilyMemberCard(jsonData)
}
