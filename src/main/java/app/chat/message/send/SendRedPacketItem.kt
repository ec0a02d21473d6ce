/*
 * Renders an outgoing red packet message and turns taps on it into a RedPacketItemClickEvent.
 * showData writes the message into the packet layout's tag, and the static onItemClick reads that
 * tag back on click. A tap therefore posts an event for whichever message was bound last. The icon
 * switches on the packet type, with "family_join" getting its own drawable.
 */
package app.chat.message.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.item.BaseSendChatItem
import app.track.ClickTracker
import app.util.CommonUtils
import chat.message.item.ChatMessageRedPacketItem
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.family.redpacket.RedPacketItemClickEvent

class SendRedPacketItem : BaseSendChatItem() {

    private lateinit var titleView: TextView
    private lateinit var redPacketLayout: View
    private lateinit var icon: ImageView

    companion object {
        @JvmStatic
        fun onItemClick(view: View) {
            ClickTracker.track(view)
            // Returns without posting anything when the tag does not hold a message, as when the
            // layout is clicked before showData has set a tag.
            val msg = CommonUtils.getTagCached(view) as ChatMessageRedPacketItem? ?: return
            RedPacketItemClickEvent(msg).post()
        }
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)
        titleView = view.findViewById<TextView>(com.obvovik.lanling.R.id.title)
        redPacketLayout = view.findViewById<RelativeLayout>(com.obvovik.lanling.R.id.red_packet_layout)
        icon = view.findViewById<ImageView>(com.obvovik.lanling.R.id.icon)
        CommonUtils.setOnClickListener(redPacketLayout, clickListener)
        return view
    }

    /**
     * Although declared after createView, it is initialized when the instance is constructed,
     * before createView can be called, so it is never null when attached.
     */
    private val clickListener = View.OnClickListener { view -> onItemClick(view) }

    override fun showData(position: Int, data: Any?) {
        val msg = data as ChatMessageRedPacketItem
        super.bindItem(position, msg)
        titleView.text = msg.title
        CommonUtils.setViewTagSimple(redPacketLayout, msg)
        if ("family_join" == msg.redPacketType) {
            icon.setImageResource(R.drawable.chat_message_new_user_red_packet_icon)
        } else {
            icon.setImageResource(R.drawable.chat_message_red_packet_icon)
        }
    }

    override fun getLayoutId(): Int = R.layout.chat_message_send_red_pacakge_item
}
