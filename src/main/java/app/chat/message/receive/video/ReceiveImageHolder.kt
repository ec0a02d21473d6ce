/*
 * Renders a received image message with an optional reward row. showData sizes the image view from
 * the item's media dimensions, loads the image, and attaches click and long-click handlers that
 * share one listener each and read the bound item from the view's tag. The reward row is hidden
 * when its text is null or empty.
 */
package app.chat.message.receive.video

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.image.AvatarBinder
import app.chat.item.BaseChatItem
import chat.messagemenu.MessageForwardMenu
import app.chat.message.item2.MediaMessageItem
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import app.util.CommonUtils.setViewTagSimple

class ReceiveImageHolder : BaseChatItem() {
    private var chatImage: SimpleDraweeView? = null
    private var rewardLayout: View? = null
    private var rewardIcon: SimpleDraweeView? = null
    private var rewardDescText: EmojiTextView? = null

    override fun getLayoutId(): Int {
        return R.layout.item_chat_receive_image
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val convertView = super.createView(layoutInflater, parent)
        chatImage = convertView.findViewById(R.id.chat_message_image)
        // 奖励信息 ----> start
        rewardLayout = convertView.findViewById(R.id.reward_layout)
        rewardIcon = convertView.findViewById(R.id.reward_icon)
        rewardDescText = convertView.findViewById(R.id.reward_desc)
        // <----- end
        return convertView
    }

    override fun showData(position: Int, item: Any?) {
        val msgItem = item as MediaMessageItem
        super.bindItem(position, msgItem)
        rewardLayout?.visibility = if (TextUtils.isEmpty(msgItem.rewardInfo.text)) View.GONE else View.VISIBLE
        rewardDescText?.text = msgItem.rewardInfo.text
        rewardDescText?.setTextColor(msgItem.rewardInfo.color)
        AvatarBinder.bind(rewardIcon, msgItem.rewardInfo.icon)
        // The layout params are changed in place, which does not trigger a new layout on its own,
        // so requestLayout is needed for the new width and height to take effect before the image
        // is bound.
        chatImage?.let {
            it.layoutParams.width = msgItem.mediaWidth
            it.layoutParams.height = msgItem.mediaHeight
            it.requestLayout()
            AvatarBinder.bind(it, msgItem.image)
        }
        chatImage?.let {
            // Both the click handler (forward) and the long-click handler (delete) are shared
            // objects that find the message through the tag set on this view.
            it.setOnClickListener(MessageForwardMenu.forwardClickListener)
            it.setViewTagSimple(msgItem)
            it.setOnLongClickListener(MessageForwardMenu.deleteLongClickListener)
            it.setViewTagSimple(msgItem)
        }
    }

}
