/*
 * Match card chat item of view type 14, with a key and a MatchCard read from attrs.
 */
package app.chat.message.item.message

import app.chat.message.item.card.MatchCard
import app.input.state.ChatMessage

class CardMessageItem(message: ChatMessage) : ChatMessageItem(message) {

    val key = attrs.optString("key")
    val card = MatchCard(attrs.optJson("cardMessage"))

    override fun getViewType(): Int {
        return 14
    }
}
