/*
 * Chat row for a received audio message, bound from a PictureMessageItem. showData shows an
 * optional reward line and writes the item's width after padding spaces as the duration text. It
 * also shows the new-message tip from isLocal and wires click and long-click handlers that find
 * their item through the view tag. A click plays the audio through ChatAudioPlayer and clears the
 * selected and local flags. When showData finds isSelected set, it fires that click itself, so
 * playback starts on bind.
 */
package app.chat.message.receive.video

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.chat.item.BaseChatItem
import app.chat.message.item2.PictureMessageItem
import app.image.AvatarBinder
import app.util.CommonUtils
import chat.messagemenu.MessageDeleteMenu
import chat.messages.ChatAudioPlayer
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.bytedance.applog.tracker.Tracker

class ChatReceiveAudioItem : BaseChatItem() {
    @JvmField
    var audioText: TextView? = null

    @JvmField
    var newTipView: View? = null

    @JvmField
    var rewardLayout: View? = null

    @JvmField
    var rewardIcon: SimpleDraweeView? = null

    @JvmField
    var rewardDesc: EmojiTextView? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val itemView = super.createView(inflater, parent)
        this.audioText = itemView.findViewById(R.id.chat_message_audio)
        this.newTipView = itemView.findViewById(R.id.chat_message_new_tip)
        this.rewardLayout = itemView.findViewById(R.id.reward_layout)
        this.rewardIcon = itemView.findViewById(R.id.reward_icon)
        this.rewardDesc = itemView.findViewById(R.id.reward_desc)
        return itemView
    }

    override fun showData(position: Int, data: Any) {
        val item = data as PictureMessageItem
        super.bindItem(position, item)
        // Null or empty reward text hides the whole reward layout. The text, color and icon are
        // still bound either way.
        rewardLayout?.visibility = if (TextUtils.isEmpty(item.rewardInfo.text)) View.GONE else View.VISIBLE
        rewardDesc?.text = item.rewardInfo.text
        rewardDesc?.setTextColor(item.rewardInfo.textColor)

        AvatarBinder.bind(rewardIcon, item.rewardInfo.icon)
        // For example, a width of 12 gives the text "    12", with four spaces in front.
        val duration = "    ${item.width}"
        audioText?.text = duration
        // Only isLocal equal to true shows the tip; false or null hides it.
        newTipView?.visibility = if (item.isLocal == true) View.VISIBLE else View.GONE

        audioText?.let { view ->
            view.setOnClickListener(clickListener)
            CommonUtils.setViewTagSimple(view, item)
            view.setOnLongClickListener(MessageDeleteMenu.deleteLongClickListener)
            CommonUtils.setViewTagSimple(view, item)
        }

        // performClick runs clickListener, which plays the audio and resets isSelected to false,
        // so binding the same item again does not replay it.
        if (item.isSelected) {
            audioText?.performClick()
        }
    }

    override fun getLayoutId(): Int =
        R.layout.item_chat_receive_audio

    @JvmField
    val clickListener = View.OnClickListener { view ->
        Tracker.onClick(view)
        val item = CommonUtils.getTagCached(view) as PictureMessageItem? ?: return@OnClickListener
        ChatAudioPlayer.play(item.message, item.mediaPath, view as TextView, true)
        item.isSelected = false
        item.isLocal = false
        // This hides the tip of the row that owns the listener. The flags cleared above keep the
        // tip hidden when the item is bound again.
        newTipView?.visibility = View.GONE
    }
}
