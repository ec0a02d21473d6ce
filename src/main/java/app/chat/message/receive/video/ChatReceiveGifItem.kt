/*
 * Chat row for a received GIF image with an optional reward line. createView keeps the image and
 * reward views. showData binds an ImageRewardMessageItem, hides the reward layout when its text is
 * empty, and loads both the reward icon and the image through AvatarBinder.
 */
package app.chat.message.receive.video

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import app.chat.item.BaseChatItem
import app.chat.message.item2.ImageRewardMessageItem
import app.image.AvatarBinder

class ChatReceiveGifItem : BaseChatItem() {
    @JvmField
    var gifImage: SimpleDraweeView? = null

    @JvmField
    var rewardLayout: View? = null

    @JvmField
    var rewardIcon: SimpleDraweeView? = null

    @JvmField
    var rewardDesc: EmojiTextView? = null

    override fun getLayoutId(): Int =
        R.layout.item_chat_receive_gif

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val itemView = super.createView(inflater, parent)
        gifImage = itemView.findViewById(R.id.chat_message_image)

        rewardLayout = itemView.findViewById(R.id.reward_layout)
        rewardIcon = itemView.findViewById(R.id.reward_icon)
        rewardDesc = itemView.findViewById(R.id.reward_desc)

        return itemView
    }

    override fun showData(position: Int, data: Any) {
        val item = data as ImageRewardMessageItem
        super.bindItem(position, item)

        // Null or empty reward text hides the layout. The text, color and icon are set either way.
        rewardLayout?.visibility = if (TextUtils.isEmpty(item.rewardInfo.text)) View.GONE else View.VISIBLE
        rewardDesc?.text = item.rewardInfo.text
        rewardDesc?.setTextColor(item.rewardInfo.textColor)
        AvatarBinder.bind(rewardIcon, item.rewardInfo.icon)

        gifImage?.let {
            // The image bind is skipped only when the layout has no chat_message_image view.
            AvatarBinder.bind(it, item.image)
        }
    }
}
