/*
 * Resolves the first-frame picture of a media message and sizes the item from it through
 * ImageSizer. A local copy that exists as a file is preferred over the remote "first_picture"
 * attr; the payload size and local path or URL are also kept.
 */
package app.chat.message.item2

import app.base.image.ImageInfo
import app.chat.message.item.message.ImageSizer
import app.input.state.ChatMessage
import app.util.AppContext

class FirstPictureMessageItem(message: ChatMessage) : BaseChatMessageItem<ChatMessage>(message) {
    /**
     * 优先第一帧本地地址
     */
    @JvmField
    var firstPicture: String? = attrs.optString("local_first_picture")
            .takeIf { it.isNotEmpty() && AppContext.isFile2(it) }
            ?: attrs.optString("first_picture").takeIf { it.isNotEmpty() }
    @JvmField
    val size: Int = message.payload.size

    /**
     * Reads the attr again without the non-empty check, so an empty "first_picture" is kept here
     * instead of null.
     */
    init {
        firstPicture = firstPicture ?: attrs.optString("first_picture")
    }

    @JvmField
    val localPath: String = message.payload.localPathOrUrlForMedia

    @JvmField
    val width: Int

    @JvmField
    val height: Int

    /**
     * Must come after the first init block, since width and height are computed from the final
     * firstPicture.
     */
    init {
        val imageInfo = ImageInfo(firstPicture)
        width = ImageSizer.widthFor(imageInfo)
        height = ImageSizer.heightFor(imageInfo)
    }

    override fun getMessageType(): Int {
        return 1012
    }
}
