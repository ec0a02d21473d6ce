/*
 * Shows the card for a received intimacy-relation gift. showData fills the content text, coin
 * value and avatar at once, then looks up the item's conversation through supplyInBackground and
 * uses the result to decide whether the receive button and value text are shown. The bound item is
 * stored as the button's tag; the callback checks that tag so a row rebound before the lookup
 * finishes ignores the old result. Tapping the button opens the relationship page for the sender
 * and records a click event.
 */
package app.chat.message.receive.video

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.entity.Conversation
import app.user.UserManager
import im.chat.message.ConversationManager
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.chat.item.BaseChatItem
import app.chat.message.item2.IntimacyGiftMessageItem
import app.request.EventRequestFactory
import app.track.ClickTracker
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.router.Router
import callback.AsyncSupplier
import async.supplyInBackground
import app.util.CommonUtils.showView
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.hideView
import app.util.CommonUtils.setViewGoneOrVisible
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

/**
 * 赠送亲密关系接收卡片
 *
 */
class ReceiveIntimacyHolder : BaseChatItem() {

    /**
     * lateinit: reading any of these before createView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var receiveIntimacyGift: View
    private lateinit var avatarIcon: SimpleDraweeView
    private lateinit var contentText: TextView
    private lateinit var intimacyValueText:TextView

    override fun getLayoutId(): Int {
        return R.layout.item_chat_receive_intimacy_relation
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val convertView = super.createView(layoutInflater, parent)
        receiveIntimacyGift = convertView.findViewById(R.id.ivReceiveIntimacyGift)
        receiveIntimacyGift.onClick(receiveClickListener)
        avatarIcon = convertView.findViewById(R.id.icon)
        contentText = convertView.findViewById(R.id.content)
        intimacyValueText = convertView.findViewById(R.id.ivIntimacyValue)
        return convertView
    }

    @SuppressLint("SetTextI18n")
    override fun showData(position: Int, item: Any?) {
        val msgItem = item as IntimacyGiftMessageItem
        super.bindItem(position, msgItem)
        // Must be set before the lookup starts, because the identity check in the callback
        // compares against this tag.
        receiveIntimacyGift.setViewTagSimple(msgItem)
        contentText.text = msgItem.messageContent
        // For coin 520 this produces "价值520金币".
        intimacyValueText.text = StringBuilder().append("价值").append(msgItem.coin).append("金币").toString()
        AvatarBinder.bind(avatarIcon, ImageRequestConfig.Builder().apply {
            url = msgItem.icon
            width = 80
            height = 80
        }.build())
        // findConversation runs as the supplier, and the trailing lambda receives its result as
        // it.
        supplyInBackground(AsyncSupplier {
            findConversation(msgItem)
        }) {
            // Identity comparison: if the view was rebound to another item while the lookup ran,
            // the result is dropped instead of changing that other row.
            if (receiveIntimacyGift.getTagCached<Any?>() === msgItem) {
                applyIntimacyRelation(msgItem, this, it)
            }
        }
    }

    companion object {
        /**
         * Linear scan that returns the first conversation whose id equals the item's conversation
         * id, or null when none match.
         */
        private fun findConversation(
            msgItem: IntimacyGiftMessageItem
        ): Conversation? {
            for (conversation in ConversationManager.getConversations()) {
                if (msgItem.conversation?.id == conversation.id) {
                    return conversation
                }
            }

            return null
        }

        @SuppressLint("SetTextI18n")
        private fun applyIntimacyRelation(
            msgItem: IntimacyGiftMessageItem,
            holder: ReceiveIntimacyHolder,
            conversation: Conversation?
        ) {
            val user = UserManager.getUser(msgItem.senderId)
            // The value text's visibility follows the sender's isMale flag, and this runs whether
            // or not a conversation was found.
            setViewGoneOrVisible(holder.intimacyValueText, user.isMale)
            if (conversation != null) {
                // Fields come from the conversation's extData under "cardiacRelation"; of these,
                // only hasIntimacyRelation affects what this method shows.
                val cardiacRelation = conversation.extData.optJson("cardiacRelation")
                val reduceStatus = cardiacRelation.optBoolean("reduceStatus")
                val labelUrl = cardiacRelation.optString("labelUrl")
                val labelWidthInDp = cardiacRelation.optInt("labelWidthInDp")
                val labelHeightInDp = cardiacRelation.optInt("labelHeightInDp")
                val loveIconUrl = cardiacRelation.optString("loveIconUrl")
                val loveWidthInDp = cardiacRelation.optInt("loveWidthInDp")
                val loveHeightInDp = cardiacRelation.optInt("loveHeightInDp")
                val hasIntimacyRelation = cardiacRelation.optBoolean("hasIntimacyRelation")
                val chatType = cardiacRelation.optString("chatType")
                val countDownModel = cardiacRelation.optJson("giftCountDown").optJson("countDown")
                val countDown = CountDown.createFromJson(countDownModel)
                // Example: with no existing relation, an expirationTime of 1000 and a current time
                // of 1500, the button is hidden; an existing relation hides it regardless of time.
                if (hasIntimacyRelation || System.currentTimeMillis() >= msgItem.expirationTime) {
                    hideView(holder.receiveIntimacyGift)
                } else {
                    showView(holder.receiveIntimacyGift)
                }
            } else {
                // With no matching conversation, the receive button is always hidden.
                hideView(holder.receiveIntimacyGift)
            }

        }

        /**
         * Reads the message from the tapped view's tag and returns silently if it is absent;
         * otherwise it opens the relationship page for the sender with source "receive_back", then
         * sends the click event.
         */
        private fun onReceiveGiftClick(v: View) {
            ClickTracker.trackClick(v)
            val item = v.getTagCached() as IntimacyGiftMessageItem? ?: return
            val sendId = item.senderId

            Router.getInstance()
                .openBecomeDepthRelationship(
                    v.context,
                    sendId,
                    "receive_back"
                )
            EventRequestFactory.sendEvent("message","from", "chat_gift_back_click", "from","message")
        }
    }

    /**
     * Delegates to the private companion function, which the class can call directly.
     */
    private val receiveClickListener = View.OnClickListener { v ->
        onReceiveGiftClick(v)
    }
}
