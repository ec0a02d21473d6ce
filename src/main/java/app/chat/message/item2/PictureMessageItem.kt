/*
 * Holds a picture message's payload size, local path or URL, local flag and reward badge. It also
 * holds a mutable selection flag; message type 1006.
 */
package app.chat.message.item2

import app.chat.message.item.message.BadgeInfo
import app.input.state.ChatMessage

class PictureMessageItem(message: ChatMessage) : BaseChatMessageItem<ChatMessage>(message) {

    val width: Int = message.payload.size
    val mediaPath: String = message.payload.localPathOrUrlForMedia
    var isLocal: Boolean = message.isLocal()

    val rewardInfo: BadgeInfo = BadgeInfo(attrs.optJson("rewardInfo"))

    /**
     * Starts false for every new item and is not read from the message.
     */
    var isSelected: Boolean = false

    override fun getMessageType(): Int {
        return 1006
    }
}
