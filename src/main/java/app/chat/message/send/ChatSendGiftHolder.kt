/*
 * Binds a sent gift message and handles taps on its continue button. createView caches the gift
 * views and gives the button one click listener. showData sets the icon and title, renders the
 * name with a colored count as HTML, and tags the button with the current item. A tap tracks the
 * click and logs a keep_gift_button event. It then posts a ChatGiftRefundClickEvent carrying the
 * chat id taken from the tagged item's message.
 */
package app.chat.message.send

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.chat.ChatGiftRefundClickEvent
import app.room.effect.buildTrackEvent
import app.room.effect.trackEvent
import app.image.AvatarBinder
import app.chat.item.BaseSendChatItem
import chat.message.item.ChatMessageGiftItem
import app.track.ClickTracker
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

class ChatSendGiftHolder : BaseSendChatItem() {

    private var giftLayoutRoot: ConstraintLayout? = null
    private var giftIconView: SimpleDraweeView? = null
    private var giftTitleView: TextView? = null
    private var giftCountView: TextView? = null
    private var continueButton: TextView? = null

    override fun getLayoutId(): Int = R.layout.item_chat_send_gift
    override fun createView(layoutInflater: LayoutInflater, container: ViewGroup): View {
        val view = super.createView(layoutInflater, container)
        giftLayoutRoot = view.findViewById(R.id.chat_message_gift_layout)
        giftIconView = view.findViewById(R.id.chat_message_gift_icon)
        giftTitleView = view.findViewById(R.id.chat_message_gift_title)
        giftCountView = view.findViewById(R.id.chat_message_gift_count)
        continueButton = view.findViewById(R.id.continue_gift)
        continueButton?.onClick(clickListener)
        return view
    }

    override fun showData(position: Int, data: Any?) {
        val messageItem = data as ChatMessageGiftItem
        super.bindItem(position, messageItem)
        AvatarBinder.bind(giftIconView, messageItem.image)
        giftTitleView?.text = messageItem.messageTitle
        giftCountView?.let { countView ->
            val source = "${messageItem.name} <font color=\"#FF5670\">X${messageItem.productCount}</font>"
            // The fromHtml overload that takes flags exists from API 24 (N). Older versions fall
            // back to the one-argument form.
            countView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, null, null)
            } else {
                Html.fromHtml(source)
            }
        }
        continueButton.setViewTagSimple(messageItem)
    }

    companion object {
        private fun onRefundClick(view: View) {
            ClickTracker.track(view)
            // Stops when the button has no tag or the tag is null, before any tracking event is
            // logged.
            val msgItem = view.getTagCached() as ChatMessageGiftItem? ?: return
            trackEvent(buildTrackEvent("keep_gift_button"))
            val chatId = msgItem.message.chatToken.chatId()
            ChatGiftRefundClickEvent(null, chatId).post()
        }
    }

    private val clickListener = View.OnClickListener {
        onRefundClick(it)
    }
}
