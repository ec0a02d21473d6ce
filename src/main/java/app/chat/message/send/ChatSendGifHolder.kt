/*
 * Binds a sent GIF message. createView caches the image view after the base class inflates the
 * layout. showData runs the shared bindItem setup, then passes the item's image to AvatarBinder.
 * It skips that step when findViewById returned null.
 */
package app.chat.message.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import app.image.AvatarBinder
import app.chat.item.BaseSendChatItem
import app.chat.message.item.ChatMessageGifItem

class ChatSendGifHolder : BaseSendChatItem() {

    private var gifImageView: SimpleDraweeView? = null

    override fun getLayoutId(): Int = R.layout.item_chat_send_gif

    override fun createView(layoutInflater: LayoutInflater, container: ViewGroup): View {
        val view = super.createView(layoutInflater, container)
        gifImageView = view.findViewById(R.id.chat_message_image)
        return view
    }

    override fun showData(position: Int, data: Any) {
        val messageItem = data as ChatMessageGifItem
        super.bindItem(position, messageItem)
        gifImageView?.let { AvatarBinder.bind(it, messageItem.image) }
    }
}
