/*
 * Wraps an image chat message: it takes the media id and a local path or URL from the payload,
 * lets ImageSizer derive display width and height from an ImageInfo built from that id, and builds
 * an image request of that size with 8 dp rounded corners; getMessageType returns 1003.
 */
package chat.message.item

import app.base.image.ImageInfo
import app.input.state.ChatMessage
import app.chat.message.item.message.ImageSizer
import app.image.ImageRequestConfig

class ChatMessageImageItem(chatMessage: ChatMessage) : ChatMessageItem(chatMessage) {

    val mediaId: String?
    val mediaInfo: ImageInfo

    val localPath: String

    val width: Int
    val height: Int

    val image: ImageRequestConfig

    init {
        val imagePart = chatMessage.payload
        mediaId = imagePart.mediaId
        mediaInfo = ImageInfo(mediaId)
        localPath = imagePart.localPathOrUrlForMedia()
        width =  ImageSizer.widthFor(mediaInfo)
        height =  ImageSizer.heightFor(mediaInfo)
        val requestConfigBuilder = ImageRequestConfig.Builder()
        // Unlike the gift and airdrop items, the size here is set through the width and height
        // properties from ImageSizer, not through the InDP setters.
        requestConfigBuilder.width = width
        requestConfigBuilder.height = height
        requestConfigBuilder.setUrl(localPath)
        //设置 圆角 半径  8dp
        requestConfigBuilder.setCornersRadiusInDP(8.0F)
        image = requestConfigBuilder.build()
    }


    override fun getMessageType(): Int {
        return 1003
    }


}
