/*
 * Renders an outgoing intimacy gift message. createView caches the layout's views and attaches a
 * tracking click listener to the gift container. showData fills in the message text, loads the
 * gift icon at 80 by 80 and toggles a free-gift label. The views are lateinit, so showData must
 * only run after createView.
 */
package app.chat.message.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.chat.item.BaseSendChatItem
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.track.ClickTracker
import app.user.UserSession
import app.util.CommonUtils
import chat.message.item.ChatMessageIntimacyGiftItem
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R

class SendIntimacyRelationItem : BaseSendChatItem() {

    private lateinit var itemLayout: View
    private lateinit var content: TextView
    private lateinit var icon: SimpleDraweeView
    private lateinit var imgFreeGiftLabel: ImageView

    /**
     * One listener is shared by every bind; it only records the click through ClickTracker and
     * takes no action on the message.
     */
    private val clickListener = View.OnClickListener { ClickTracker.track(it) }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val v = super.createView(layoutInflater, parent)

        itemLayout = v.findViewById(R.id.chat_message_gift_layout)
        CommonUtils.setOnClickListener(itemLayout, clickListener)
        content = v.findViewById(R.id.content)
        icon = v.findViewById(R.id.icon)
        imgFreeGiftLabel = v.findViewById(R.id.imgFreeGiftLabel)

        return v
    }

    override fun showData(position: Int, data: Any?) {
        val msg = data as ChatMessageIntimacyGiftItem
        super.bindItem(position, msg)

        content.text = msg.messageContent
        val requestBuilder = ImageRequestConfig.Builder()
        requestBuilder.url(msg.icon)
        requestBuilder.width(80)
        requestBuilder.height(80)
        AvatarBinder.bind(icon, requestBuilder.build())

        // Free gifts cost neither kind of coin
        if (UserSession.instance.user.isFemale && msg.freeCoin + msg.feeCoin == 0) {
            // The free label is shown only for female users whose gift has a combined coin cost
            // of exactly zero.
            CommonUtils.showView(imgFreeGiftLabel)
        } else {
            // GONE rather than INVISIBLE, so the label takes no space. It is set explicitly
            // because showData may run again on the same view for another message and would
            // otherwise keep a label shown for an earlier free gift.
            imgFreeGiftLabel.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int = R.layout.item_chat_send_intimacy_relation
}
