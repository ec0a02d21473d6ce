/*
 * Renders an outgoing image message in a chat list. createView inflates the layout through the
 * base class and caches the image view. showData, which runs for each bound item, sizes that view
 * from the message's width and height and loads the picture. It also wires click and long-press to
 * the shared forward menu listeners, with the message stored as the view tag.
 */
package app.chat.message.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chat.item.BaseSendChatItem
import app.image.AvatarBinder
import app.util.CommonUtils
import chat.message.item.ChatMessageImageItem
import chat.messagemenu.MessageForwardMenu
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R

class SendImageItem : BaseSendChatItem() {

    /**
     * Nullable because it stays unset until createView runs; showData skips all image work while
     * it is still null.
     */
    private var image: SimpleDraweeView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)
        image = view.findViewById(R.id.chat_message_image)
        return view
    }

    override fun showData(position: Int, data: Any?) {
        val imageItem = data as ChatMessageImageItem
        super.bindItem(position, imageItem)
        image?.apply {
            layoutParams?.width = imageItem.width
            layoutParams?.height = imageItem.height
            requestLayout()
            AvatarBinder.bind(this, imageItem.image)
        }

        image?.apply {
            this.setOnClickListener(MessageForwardMenu.forwardWidgetClickListener)
            CommonUtils.setViewTagSimple(this, imageItem)

            this.setOnLongClickListener(MessageForwardMenu.forwardLongClickListener)
            CommonUtils.setViewTagSimple(this, imageItem)
        }

    }

    override fun getLayoutId(): Int = R.layout.item_chat_send_image
}
