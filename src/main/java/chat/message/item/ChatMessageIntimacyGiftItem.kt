/*
 * Wraps an intimacy gift message, reading content, icon and the feeCoin and freeCoin counts from
 * the intimacy_gift object in attrs; getMessageType returns 1031.
 */
package chat.message.item

import app.input.state.ChatMessage

class ChatMessageIntimacyGiftItem(message: ChatMessage) : ChatMessageItem(message) {

    val intimacyGift = attrs.optJson("intimacy_gift")
    val messageContent = intimacyGift.optString("messageContent")
    val icon = intimacyGift.optString("icon")
    val feeCoin: Int = intimacyGift.optInt("feeCoin")
    val freeCoin: Int = intimacyGift.optInt("freeCoin")

    override fun getMessageType(): Int =
            1031
}
