/*
 * Reads an intimacy gift from the "intimacy_gift" object in attrs: its text, icon, coin and
 * expiration time. It also records the sender uid; message type 1032.
 */
package app.chat.message.item2

import app.input.state.ChatMessage

class IntimacyGiftMessageItem(message: ChatMessage) : BaseChatMessageItem<ChatMessage>(message) {

    val senderId: String = message.senderUid
    val intimacyInfo = attrs.optJson("intimacy_gift")
    val messageContent: String? = intimacyInfo.optString("messageContent")
    val icon: String? = intimacyInfo.optString("icon")
    val coin: String? = intimacyInfo.optString("coin")
    /**
     * Kept as the raw number read from the attr.
     */
    val expirationTime: Long = intimacyInfo.optLong("expirationTime")

    override fun getMessageType(): Int {
        return 1032
    }
}
