/*
 * Chat row for a received round image. BaseChatItem inflates the item_chat_receive_game_image
 * layout, and createView keeps its image view. showData binds a RoundImageMessageItem and loads
 * its avatarImage into that view through AvatarBinder.
 */
package app.chat.message.receive.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import app.chat.item.BaseChatItem
import app.chat.message.item2.RoundImageMessageItem
import app.image.AvatarBinder

class ChatReceiveImageItem : BaseChatItem() {
    @JvmField
    var imageView: SimpleDraweeView? = null

    override fun getLayoutId(): Int {
        return R.layout.item_chat_receive_game_image
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val itemView = super.createView(inflater, parent)
        imageView = itemView.findViewById(R.id.chat_message_image)
        return itemView
    }

    override fun showData(position: Int, data: Any) {
        val item = data as RoundImageMessageItem
        super.bindItem(position, item)
        // imageView is null if the layout lacks the id, and it is passed to AvatarBinder
        // unchanged.
        AvatarBinder.bind(imageView, item.avatarImage)
    }
}
