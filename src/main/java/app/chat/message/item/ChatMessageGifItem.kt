/*
 * Turns a ChatMessage into a chat item of type 1021 carrying a ready-built image request.
 */
package app.chat.message.item

import app.image.ImageRequestConfig
import app.input.state.ChatMessage
import chat.message.item.ChatMessageItem

class ChatMessageGifItem(message: ChatMessage) : ChatMessageItem(message) {

    val image: ImageRequestConfig = ImageRequestConfig.Builder().apply {
        setWidthInDP(96)
        setHeightInDP(96)
        setCornersRadiusInDP(8F)
        // The payload's media path or URL is read once, at construction.
        setUrl(message.payload.localPathOrUrlForMedia)
    }.build()

    override fun getMessageType(): Int {
        return 1021
    }
}
