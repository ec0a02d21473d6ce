/*
 * Prepares a chat-room text line: the payload text is converted from HTML into styled spans, and
 * the sender's levels and nickname color are read from the attributes. The level label uses
 * generosity for male senders and charm otherwise. Reports type 2000 instead of the payload's
 * 1000.
 */
package chat.message.notice

import android.text.SpannableStringBuilder
import app.input.state.ChatMessage
import app.chat.message.item.message.ChatMessageItem
import app.room.effect.TextViewUtil

class LevelChatMessage(message: ChatMessage) : ChatMessageItem(message) {

    val styledText = TextViewUtil.htmlToSpannable(message.payload.text, 0)

    val payloadAttrs = message.payload.attrs
    val generosityLevel = payloadAttrs.optInt("generosity_level")
    val charmLevel = payloadAttrs.optInt("charm_level")
    val nicknameColor = payloadAttrs.optString("nicknameColor")

    val levelText = if (sender.isMale) {
        "Lv.${generosityLevel}"
    } else {
        "Lv.${charmLevel}"
    }

    init {
        val spannableStringBuilder = SpannableStringBuilder()
        // Leaves room for the level badge in front of the sender name
        if (generosityLevel > 0 || charmLevel > 0) {
            // The range is inclusive, so Lv.5 (length 4, 4 times 1.7 = 6.8, truncated to 6)
            // appends 7 spaces.
            for (i in 0..(levelText.length * 1.7).toInt()) {
                spannableStringBuilder.append(" ")
            }
        }
        // One space always precedes the name, whether or not any level padding was added.
        spannableStringBuilder.append(" ")
        val appendIndex = spannableStringBuilder.length
        spannableStringBuilder.append(sender.name + "：")
        spannableStringBuilder.append(styledText)
    }

    override fun getMessageType(): Int {
        return 2000
    }
}
