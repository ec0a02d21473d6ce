/*
 * Wraps one chat room JSON record as a conversation row with view type 6. Its fields are read once
 * at construction.
 */
package app.conversation.item

import `in`.srain.cube.request.JsonData

class ChatRoomItem(jsonData: JsonData) : BaseConversationItem() {

    val name = jsonData.optString("name")

    val icon = jsonData.optString("icon")

    val type = jsonData.optString("type")

    val payload = jsonData.optJson("payload")

    val chatRoomId = jsonData.optString("chatRoomId")

    val messageList: List<String> = jsonData.optJson("messageList").asList()

    /**
     * Two rooms differ only when their ids or message lists differ. Any other item type, including
     * null, counts as the same content.
     */
    override fun isSameContent(b: BaseConversationItem?): Boolean {
        if (b is ChatRoomItem) {
            if (chatRoomId != b.chatRoomId) {
                return false
            }

            if (messageList != b.messageList) {
                return false
            }
        }
        return true
    }

    override fun getViewType(): Int =
        6
}
