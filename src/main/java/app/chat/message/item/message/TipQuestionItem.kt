/*
 * Chat item of view type 11 carrying a tip text and a question text from attrs.
 */
package app.chat.message.item.message

import app.input.state.ChatMessage

class TipQuestionItem(message: ChatMessage) : ChatMessageItem(message) {

    val tipText = attrs.optString("tipText")
    val questionText = attrs.optString("questionText")

    override fun getViewType(): Int {
        return 11
    }
}
