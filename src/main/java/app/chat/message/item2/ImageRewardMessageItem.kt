/*
 * Shows the payload URL as a 96×96 dp image with 8 dp rounded corners, next to the reward badge;
 * message type 1022.
 */
package app.chat.message.item2

import app.chat.message.item.message.BadgeInfo
import app.image.ImageRequestConfig
import app.input.state.ChatMessage

class ImageRewardMessageItem(message: ChatMessage) : BaseChatMessageItem<ChatMessage>(message) {

    val imageUrl: String = message.payload.url

    val image: ImageRequestConfig = ImageRequestConfig.Builder().apply {
        setWidthInDP(96)
        setHeightInDP(96)
        setCornersRadiusInDP(8F)
        setUrl(imageUrl)
    }.build()

    /**
     * Built from the top-level attrs, not from a nested object.
     */
    val rewardInfo: BadgeInfo = BadgeInfo(attrs.optJson("rewardInfo"))

    override fun getMessageType(): Int {
        return 1022
    }
}
