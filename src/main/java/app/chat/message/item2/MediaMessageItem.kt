/*
 * Sizes a media message from its payload URL. ImageInfo is built from the URL, ImageSizer turns it
 * into width and height, and those feed a rounded image request shown with the reward badge;
 * message type 1004.
 */
package app.chat.message.item2

import app.base.image.ImageInfo
import app.chat.message.item.message.BadgeInfo
import app.chat.message.item.message.ImageSizer
import app.image.ImageRequestConfig
import app.input.state.ChatMessage

class MediaMessageItem(message: ChatMessage) : BaseChatMessageItem<ChatMessage>(message) {

    val mediaUrl: String = message.payload.url

    val mediaInfo: ImageInfo = ImageInfo(mediaUrl)

    val mediaWidth: Int = ImageSizer.widthFor(mediaInfo)
    val mediaHeight: Int = ImageSizer.heightFor(mediaInfo)

    val image: ImageRequestConfig = ImageRequestConfig.Builder().apply {
        // Assigned directly rather than through the dp setters used by the other items, so the
        // sizer's numbers go in as they are.
        width = mediaWidth
        height = mediaHeight
        setCornersRadiusInDP(8F)
        setUrl(mediaUrl)
    }.build()

    val rewardInfo = BadgeInfo(attrs.optJson("rewardInfo"))

    override fun getMessageType(): Int {
        return 1004
    }

}
