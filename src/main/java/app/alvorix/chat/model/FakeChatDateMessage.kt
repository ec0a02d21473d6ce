/*
 * Date item for the simulated chat, reporting list view type 3.
 */
package app.alvorix.chat.model

class FakeChatDateMessage: FakeChatMessage() {
    override fun getViewType(): Int = 3
}
