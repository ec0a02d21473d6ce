/*
 * Binds a sent user-card message whose layout holds one image. createView caches the image view
 * after the base class inflates the layout. showData runs the shared bindItem setup, then passes
 * the item's avatarImage to AvatarBinder for that view.
 */
package app.chat.message.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import app.image.AvatarBinder
import app.chat.item.BaseSendChatItem
import app.chat.message.item2.UserCardMessageItem

class ChatSendGameImageHolder : BaseSendChatItem() {

    private var imageView: SimpleDraweeView? = null

    override fun getLayoutId(): Int = R.layout.item_chat_send_game_image

    override fun createView(layoutInflater: LayoutInflater, container: ViewGroup): View {
        val view = super.createView(layoutInflater, container)
        imageView = view.findViewById(R.id.chat_message_image)
        return view
    }

    override fun showData(position: Int, data: Any) {
        val messageItem = data as UserCardMessageItem
        super.bindItem(position, messageItem)
        AvatarBinder.bind(imageView, messageItem.avatarImage)
    }

}
