/*
 * Binds a sent airdrop-gift card and handles taps on it. createView caches the views and attaches
 * one click listener to the card layout. showData tags that layout with the current item and picks
 * the button's label and background from isOpen. A tap reads the tag back and requests
 * ApiUrls.RECEIVE_AIRDROP_GIFT_URL with the airdrop id. The result goes to a
 * ReceiveAirdropGiftCallback built from that id and the message.
 */
package app.chat.message.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.gift.ReceiveAirdropGiftEvent
import app.image.AvatarBinder
import app.chat.item.BaseSendChatItem
import chat.message.item.ChatMessageAirdropItem
import app.family.airdrop.callback.ReceiveAirdropGiftCallback
import e.i0.app.config.ApiUrls
import app.track.ClickTracker
import `in`.srain.cube.request.RequestData
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

class ChatSendGiftAirdropHolder : BaseSendChatItem() {

    private var giftLayout: View? = null
    private var giftIconView: SimpleDraweeView? = null
    private var giftTitleView: TextView? = null
    private var giftCountView: TextView? = null
    private var continueButton: TextView? = null

    override fun getLayoutId(): Int = R.layout.item_chat_send_gift_airdrop

    override fun createView(layoutInflater: LayoutInflater, container: ViewGroup): View {
        val view = super.createView(layoutInflater, container)
        giftIconView = view.findViewById(R.id.chat_message_gift_icon)
        giftTitleView = view.findViewById(R.id.chat_message_gift_title)
        giftCountView = view.findViewById(R.id.chat_message_gift_count)
        continueButton = view.findViewById(R.id.continue_gift)
        giftLayout = view.findViewById(R.id.chat_message_gift_layout)
        // The listener is set once per view. The item it acts on comes from the tag, which each
        // showData call replaces, so a recycled row always claims its current airdrop.
        giftLayout?.onClick(clickListener)
        return view
    }

    override fun showData(position: Int, data: Any?) {
        val messageItem = data as ChatMessageAirdropItem
        super.bindItem(position, messageItem)
        AvatarBinder.bind(giftIconView, messageItem.image)
        giftCountView?.text = messageItem.airdropProductName
        giftLayout.setViewTagSimple(messageItem)

        // isOpen chooses the detail label with the detail background, or the claim label with the
        // refund-style background.
        if (messageItem.isOpen) {
            continueButton?.text = "查看详情"
            continueButton?.setBackgroundResource(R.drawable.chat_message_gift_airdrop_detail_button_background)
        } else {
            continueButton?.text = "点击领取"
            continueButton?.setBackgroundResource(R.drawable.chat_message_gift_airdrop_refund_button_background)
        }
    }

    private val clickListener = View.OnClickListener {
        onAirdropClick(it)
    }

    companion object {
        /**
         * Placed in the companion object, so it works only from the tapped view and its tag and
         * holds no reference to a holder instance.
         */
        private fun onAirdropClick(view: View) {
            ClickTracker.track(view)

            // Returns before any request is built when the tag is missing or null.
            val messageItem = view.getTagCached() as ChatMessageAirdropItem? ?: return
            val airdropId = messageItem.airdropId
            val message = messageItem.message

            // A new Any() is created on each tap as the request tag, so no two requests share a
            // tag.
            val requestTag = Any()
            val request = JsonEventRequest(requestTag, ReceiveAirdropGiftEvent::class.java)
            val requestData: RequestData = request.requestData
            requestData.setRequestUrl(ApiUrls.RECEIVE_AIRDROP_GIFT_URL)
            requestData.addQueryData("airdropSummonId", airdropId)
            // The from value Message_card is sent with the airdrop id to label where the claim
            // started.
            requestData.addQueryData("from", "Message_card")
            request.setRequestFinishHandler(ReceiveAirdropGiftCallback(airdropId, message))
            request.enqueue()
        }
    }
}
