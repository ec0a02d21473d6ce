/*
 * Renders a received red packet message. createView finds the title, icon and packet layout and
 * attaches one click listener, and showData sets the title, stores the item as the layout's tag
 * and chooses the icon by packet type. A tap reads the tag and posts a RedPacketItemClickEvent
 * carrying the item.
 */
package app.chat.message.receive.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.item.BaseChatItem
import app.chat.message.item2.RedPacketMessageItem
import app.track.ClickTracker
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.family.redpacket.RedPacketItemClickEvent
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

/**
 * 收到红包 类型消息
 *
 */
class ReceiveRedPacketHolder : BaseChatItem() {

    private lateinit var redPacketLayout: View
    private lateinit var titleText: TextView
    private lateinit var iconView: ImageView

    override fun getLayoutId(): Int {
        return R.layout.chat_message_receive_red_pacakge_item
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val convertView = super.createView(layoutInflater, parent)
        // These ids come from the LanlingR resource class, while the layout itself comes from the
        // app's R; both must stay in agreement for the lookups to succeed.
        titleText = convertView.findViewById(LanlingR.id.title)
        redPacketLayout = convertView.findViewById<RelativeLayout>(LanlingR.id.red_packet_layout)
        iconView = convertView.findViewById(LanlingR.id.icon)
        // Set once per created view; the listener finds the item through the tag on each tap.
        redPacketLayout.onClick(redPacketClickListener)

        return convertView
    }

    override fun showData(position: Int, item: Any?) {
        val msgItem = item as RedPacketMessageItem
        super.bindItem(position, msgItem)
        titleText.text = msgItem.title
        // Updated on every bind so recycled rows report the message they currently show.
        redPacketLayout.setViewTagSimple(msgItem)
        // Putting the literal first keeps a null redPacketType from throwing; any type other than
        // "family_join", including null, gets the default icon.
        if ("family_join" == msgItem.redPacketType)
            iconView.setImageResource(R.drawable.chat_message_new_user_red_packet_icon)
        else
            iconView.setImageResource(R.drawable.chat_message_red_packet_icon)
    }

    companion object {
        private fun onRedPacketClick(v: View) {
            ClickTracker.trackClick(v)
            // A missing tag ends the click without posting.
            val item = v.getTagCached() as RedPacketMessageItem? ?: return
            RedPacketItemClickEvent(item).post()
        }

    }

    private val redPacketClickListener = View.OnClickListener { v ->
        ReceiveRedPacketHolder.onRedPacketClick(v)
    }

}
