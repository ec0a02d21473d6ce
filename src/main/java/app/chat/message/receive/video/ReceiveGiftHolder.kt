/*
 * Renders a received gift message row. createView looks up the gift, reward, count and refund
 * views once and attaches the refund listener, and showData fills them from a GiftMessageItem on
 * every bind. The bound item is stored as the refund button's tag, so the single shared listener
 * always acts on whatever item the recycled row currently shows.
 */
package app.chat.message.receive.video

import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.image.AvatarBinder
import app.chat.item.BaseChatItem
import app.chat.message.item2.GiftMessageItem
import app.track.ClickTracker
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.chat.ChatGiftRefundClickEvent
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

/**
 * 礼物消息
 *
 */
class ReceiveGiftHolder : BaseChatItem() {

    /**
     * Nullable because each lookup in createView may find no view, and every use goes through a
     * safe call; createView must run before showData for these to be set.
     */
    private var giftLayout: View? = null
    private var giftIcon: SimpleDraweeView? = null
    private var giftTitleText: TextView? = null
    // 奖励信息 ----> start
    private var rewardLayout: View? = null
    private var rewardIcon: SimpleDraweeView? = null
    private var rewardDescText: EmojiTextView? = null
    // <----- end
    private var giftCountText: TextView? = null
    private var refundButton: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.item_chat_receive_gift
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val convertView = super.createView(layoutInflater, parent)
        giftLayout = convertView.findViewById(R.id.chat_message_gift_layout)
        giftIcon = convertView.findViewById(R.id.chat_message_gift_icon)
        giftTitleText = convertView.findViewById(R.id.chat_message_gift_title)
        // 奖励信息 ----> start
        rewardLayout = convertView.findViewById(R.id.reward_layout)
        rewardIcon = convertView.findViewById(R.id.reward_icon)
        rewardDescText = convertView.findViewById(R.id.reward_desc)
        // <----- end
        giftCountText = convertView.findViewById(R.id.chat_message_gift_count)
        refundButton = convertView.findViewById(R.id.refund_button)
        // refundClickListener is a property initialised when the holder is constructed, so it is
        // already set here even though it is declared further down.
        refundButton?.onClick(refundClickListener)
        return convertView
    }

    override fun showData(position: Int, item: Any?) {
        // The cast throws if the adapter passes a null or a different item type; this holder only
        // handles GiftMessageItem.
        val msgItem = item as GiftMessageItem
        super.bindItem(position, msgItem)

        // TextUtils.isEmpty is true for both null and "", which hides the reward row; text, colour
        // and icon are still bound either way.
        rewardLayout?.visibility = if (TextUtils.isEmpty(msgItem.rewardInfo.text)) View.GONE else View.VISIBLE
        rewardDescText?.text = msgItem.rewardInfo.text
        rewardDescText?.setTextColor(msgItem.rewardInfo.color)
        AvatarBinder.bind(rewardIcon, msgItem.rewardInfo.icon)
        AvatarBinder.bind(giftIcon, msgItem.giftImage)
        giftTitleText?.text = msgItem.messageTitle
        // For giftName "Rose" and productCount 3 the source becomes "Rose <font
        // color=...>x3</font>", so only the "x3" part is coloured once parsed. API 24 and above
        // take the flagged fromHtml overload; older versions only have the one-argument form.
        giftCountText?.text = (msgItem.giftName + " <font color=\"#FF5670\">x" +
                msgItem.productCount + "</font>").let { source ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, null, null)
            } else {
                Html.fromHtml(source)
            }
        }
        // Rebinding overwrites the tag, which keeps the listener in step with recycled rows.
        refundButton?.setViewTagSimple(msgItem)

    }

    private val refundClickListener = View.OnClickListener { v ->
        ClickTracker.trackClick(v)
        // A missing or null tag ends the click without posting anything.
        val item = v.getTagCached() as GiftMessageItem? ?: return@OnClickListener
        ChatGiftRefundClickEvent(item.sender, item.message.chatToken.chatId).post()
    }
}
