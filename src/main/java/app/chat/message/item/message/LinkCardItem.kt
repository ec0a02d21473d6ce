/*
 * Link card chat item of view type 15. The key comes from attrs, while the avatars, texts, user
 * ids and url all come from its nested cardMessage object.
 */
package app.chat.message.item.message

import app.input.state.ChatMessage

class LinkCardItem(message: ChatMessage) : ChatMessageItem(message) {

    val key = attrs.optString("key")
    val cardMessage = attrs.optJson("cardMessage")

    val leftAvatar: String = cardMessage.optString("leftAvatar")
    val rightAvatar: String = cardMessage.optString("rightAvatar")
    val title: String = cardMessage.optString("title")
    val content: String = cardMessage.optString("content")
    val toUid: String = cardMessage.optString("toUid")
    val fromUserId: String = cardMessage.optString("fromUserId")
    val url: String = cardMessage.optString("url")

    override fun getViewType(): Int {
        return 15
    }
}
