/*
 * Wraps a chat-room entry response by parsing the entire payload as a FamilyInfo model.
 */
package com.obvovik.lanling.event.chatroom

import com.obvovik.base.event.BaseJsonEvent
import app.family.model.FamilyInfo
import `in`.srain.cube.request.JsonData

class ChatroomEnterEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val chatroomEnterModel = FamilyInfo(jsonData)
}
