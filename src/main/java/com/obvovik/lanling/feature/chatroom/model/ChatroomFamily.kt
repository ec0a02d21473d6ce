/*
 * Serializable holder for a chatroom family whose name, id, chatId and icon are read once from the
 * wrapped JSON.
 */
package com.obvovik.lanling.feature.chatroom.model

import `in`.srain.cube.request.JsonData
import java.io.Serializable

class ChatroomFamily(val jsonData: JsonData) : Serializable {
    val name: String = jsonData.optString("name")
    val id: String = jsonData.optString("id")
    val chatId: String = jsonData.optString("chatId")
    val icon: String = jsonData.optString("icon")
}
