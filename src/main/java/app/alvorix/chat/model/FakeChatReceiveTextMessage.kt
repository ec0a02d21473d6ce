/*
 * Incoming text item holding message text and an avatar string, view type 1.
 */
package app.alvorix.chat.model

class FakeChatReceiveTextMessage(val message: String,
                                 val avatar: String): FakeChatMessage() {
    override fun getViewType(): Int = 1
}
