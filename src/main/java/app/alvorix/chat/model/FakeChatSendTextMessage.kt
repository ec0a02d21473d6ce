/*
 * Outgoing text item holding message text and an avatar string, view type 0.
 */
package app.alvorix.chat.model

class FakeChatSendTextMessage(val message: String,
                              val avatar: String): FakeChatMessage() {
    override fun getViewType(): Int = 0
}
