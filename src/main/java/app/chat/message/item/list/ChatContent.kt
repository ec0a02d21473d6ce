/*
 * Holds one chat line's id, sex and text as read from JSON.
 */
package app.chat.message.item.list

import `in`.srain.cube.request.JsonData

class ChatContent(jsonData: JsonData) {

    val chatId = jsonData.optString("chatId")
    val sex = jsonData.optString("sex")
    val content = jsonData.optString("content")
}
