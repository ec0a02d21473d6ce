/*
 * Gift item for the simulated chat, reporting list view type 2.
 */
package app.alvorix.chat.model

class FakeChatGiftMessage: FakeChatMessage() {
    override fun getViewType(): Int = 2
}
