/*
 * Dialog entry that adds a chatroom id and an animation flag, both read from the same JSON as the
 * base fields.
 */
package app.dialog.entry.model

import `in`.srain.cube.request.JsonData

class ChatroomEntry(jsonData: JsonData) : DialogEntryBase(jsonData) {
    val chatroomId: String? = jsonData.optString("chatroomId")
    val showAnimation: Boolean = jsonData.optBoolean("showAnimation")
}
