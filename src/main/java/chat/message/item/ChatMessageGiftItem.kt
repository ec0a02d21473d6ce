/*
 * Wraps a gift chat message, reading title, content, count, name and icon from the gift object in
 * attrs and building a 60×60 dp image request for the icon; getMessageType returns 1007.
 */
package chat.message.item

import app.input.state.ChatMessage
import app.image.ImageRequestConfig
import `in`.srain.cube.request.JsonData

class ChatMessageGiftItem(message: ChatMessage) : ChatMessageItem(message) {

    val gift: JsonData = attrs.optJson("gift")
    val messageTitle: String = gift.optString("messageTitle")
    val messageContent: String = gift.optString("messageContent")
    /**
     * productCount stays a string and falls back to "1" when the key is absent.
     */
    val productCount: String = gift.optString("productCount", "1")
    val name: String = gift.optString("name")
    val icon: String = gift.optString("icon")
    val image: ImageRequestConfig

    init {
        val requestBuilder = ImageRequestConfig.Builder()
        requestBuilder.setWidthInDP(60)
        requestBuilder.setHeightInDP(60)
        requestBuilder.setUrl(icon)
        image = requestBuilder.build()
    }


    override fun getMessageType(): Int =
            1007
}
