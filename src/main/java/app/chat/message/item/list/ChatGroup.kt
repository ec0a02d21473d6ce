/*
 * Reads a chat group's id and title from JSON and builds a ChatContent for each entry of
 * chatContents.
 */
package app.chat.message.item.list

import app.list.ViewTypeItem
import `in`.srain.cube.request.JsonData

class ChatGroup(jsonData: JsonData) : ViewTypeItem {

    val chatId = jsonData.optString("chatId")
    val title = jsonData.optString("title")
    val chatContents = jsonData.optJson("chatContents").asList { ChatContent(it) }

    override fun getViewType(): Int {
        return 0
    }
}
