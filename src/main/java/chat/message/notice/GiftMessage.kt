/*
 * Builds a chat-room gift line: an HTML string naming giver and receiver in grey and the count and
 * gift name in yellow, plus a level label and nickname color. Sender and receiver names come from
 * UserManager lookups by the uids inside the gift JSON. Reports type 2001, not the payload's 1003.
 */
package chat.message.notice

import app.user.UserManager
import app.input.state.ChatMessage
import app.chat.message.item.message.ChatMessageItem

class GiftMessage(message: ChatMessage) : ChatMessageItem(message) {

    val payloadAttrs = message.payload.attrs
    val gift = payloadAttrs.optJson("gift")
    /**
     * Example: giver A, receiver B, productCount 3 and name Rose give the visible text "A 送给 B 3
     * 个Rose", with each name and the count-plus-name part in its own font tag.
     */
    val description =
        StringBuilder("<font color='#BFBCD2'>").append(
            UserManager.getUser(gift.optString("fromUid")).name
        ).append("</font>").append(" 送给 ").append("<font color='#BFBCD2'>").append(
            UserManager.getUser(gift.optString("toUid")).name
        ).append("</font>").append(" ")
            .append("<font color='#FFD95D'>").append(gift.optString("productCount"))
            .append(" 个").append(gift.optString("name")).append("</font>")
            .toString()

    val generosityLevel = payloadAttrs.optInt("generosity_level")
    val charmLevel = payloadAttrs.optInt("charm_level")
    val nicknameColor = payloadAttrs.optString("nicknameColor")

    /**
     * Male senders show the generosity level, others the charm level; generosity_level 5 for a
     * male sender gives Lv.5 whatever charm_level holds.
     */
    val levelText = if (sender.isMale) {
        "Lv.${generosityLevel}"
    } else {
        "Lv.${charmLevel}"
    }

    override fun getMessageType(): Int {
        return 2001
    }
}
