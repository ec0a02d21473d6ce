/*
 * Wraps a video chat message: duration and a local path or URL come from the payload, ImageSizer
 * derives the display size from thumb_width and thumb_height in attrs, and a cover picture is
 * chosen; getMessageType returns 1011.
 */
package chat.message.item

import android.text.TextUtils
import app.util.CommonUtils
import app.base.image.ImageInfo
import app.input.state.ChatMessage
import app.chat.message.item.message.ImageSizer

class ChatMessageVideoItem(chatMessage: ChatMessage) : ChatMessageItem(chatMessage) {

    @JvmField
    var duration: Int
    @JvmField
    var localPath: String?

    @JvmField
    var width: Int
    @JvmField
    var height: Int

    @JvmField
    var firstPicture: String?

    init {
        val videoPart = chatMessage.payload
        duration = videoPart.duration
        localPath = videoPart.localPathOrUrlForMedia()

        val thumbWidth = attrs.optInt("thumb_width")
        val thumbHeight = attrs.optInt("thumb_height")

        var info = ImageInfo(thumbWidth, thumbHeight)
        width = ImageSizer.widthFor(info)
        height = ImageSizer.heightFor(info)
        val localFirstPicture: String = attrs.optString("local_first_picture")
        // local_first_picture is used only when it is non-empty and CommonUtils.isFile2 accepts
        // it; otherwise first_picture is used, and an empty first_picture becomes null.
        firstPicture = if (TextUtils.isEmpty(localFirstPicture) || !CommonUtils.isFile2(localFirstPicture)) {
            val url: String = attrs.optString("first_picture")
            if (TextUtils.isEmpty(url)) null else url
        } else {
            localFirstPicture
        }
    }

    override fun getMessageType(): Int {
        return 1011
    }
}
