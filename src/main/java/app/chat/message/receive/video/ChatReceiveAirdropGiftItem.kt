/*
 * Chat row for a received airdrop gift message. createView inflates the layout through
 * BaseChatItem, keeps the icon, text and button views, and attaches one click listener to the gift
 * area. showData binds an AirdropMessageItem, stores it as that area's tag, and picks the button
 * label and background from isOpen. A tap reads the tag back and enqueues a JSON request to the
 * airdrop-receive URL, handing the result to ReceiveAirdropGiftCallback along with the airdrop id
 * and message.
 */
package app.chat.message.receive.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.gift.ReceiveAirdropGiftEvent
import app.chat.item.BaseChatItem
import app.chat.message.item2.AirdropMessageItem
import e.i0.app.config.ApiUrls
import app.family.airdrop.callback.ReceiveAirdropGiftCallback
import app.image.AvatarBinder
import app.util.CommonUtils
import com.bytedance.applog.tracker.Tracker

class ChatReceiveAirdropGiftItem : BaseChatItem() {
    @JvmField
    var giftIcon: SimpleDraweeView? = null

    @JvmField
    var giftTitle: TextView? = null

    @JvmField
    var giftCount: TextView? = null

    @JvmField
    var refundButton: TextView? = null

    @JvmField
    var giftLayout: View? = null

    override fun getLayoutId(): Int =
        R.layout.item_chat_receive_gift_airdrop

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val itemView = super.createView(inflater, parent)
        giftIcon = itemView.findViewById(R.id.chat_message_gift_icon)
        giftTitle = itemView.findViewById(R.id.chat_message_gift_title)
        giftCount = itemView.findViewById(R.id.chat_message_gift_count)
        refundButton = itemView.findViewById(R.id.refund_button)
        giftLayout = itemView.findViewById(R.id.chat_message_gift_layout)
        // The listener is attached once, when the view is created. The item it acts on comes from
        // the tag that showData sets, so a recycled row acts on whichever item was bound last.
        giftLayout?.let { view -> CommonUtils.setOnClickListener(view, clickListener) }

        return itemView
    }

    override fun showData(position: Int, data: Any) {
        val item = data as AirdropMessageItem
        super.bindItem(position, item)
        AvatarBinder.bind(giftIcon, item.airdropImage)
        giftCount?.text = item.airdropName
        CommonUtils.setViewTagSimple(giftLayout, item)

        // isOpen selects one of two fixed label and background pairs. Both branches set both
        // values, so a recycled row never keeps the look of the other state.
        if (item.isOpen) {
            refundButton?.text = "查看详情"
            refundButton?.setBackgroundResource(R.drawable.chat_message_gift_airdrop_detail_button_background)
        } else {
            refundButton?.text = "点击领取"
            refundButton?.setBackgroundResource(R.drawable.chat_message_gift_airdrop_refund_button_background)
        }

    }

    @JvmField
    val clickListener: View.OnClickListener = View.OnClickListener { view ->
        Tracker.onClick(view)
        // A missing tag ends the click with no request. A tag of another type would throw on the
        // cast.
        val airdropMessageItem = CommonUtils.getTagCached(view) as AirdropMessageItem? ?: return@OnClickListener
        val airdropId: String = airdropMessageItem.airdropId
        val message = airdropMessageItem.message
        // A new object is made for each tap and passed as the first argument of the request.
        val requestTag = Any()
        val requestEvent = JsonEventRequest(requestTag, ReceiveAirdropGiftEvent::class.java)
        requestEvent.getRequestData().setRequestUrl(ApiUrls.RECEIVE_AIRDROP_GIFT_URL)
        // airdropSummonId carries the item's airdropId, and from is always Message_card.
        requestEvent.getRequestData().addQueryData("airdropSummonId", airdropId)
        requestEvent.getRequestData().addQueryData("from", "Message_card")
        // The callback gets the id and message captured at tap time, not a re-read of the tag.
        requestEvent.setRequestFinishHandler(ReceiveAirdropGiftCallback(airdropId, message))
        requestEvent.enqueue()
    }
}
