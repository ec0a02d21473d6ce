/*
 * Renders one entry of the main conversation list for a user or group chat and opens that chat on
 * tap. createView inflates the row and caches its views. showData binds the avatar, name, badges,
 * last message, time, symbol icons and unread count, then stores the item as the row's tag. The
 * shared click listener in the companion object reads that tag to choose the chat to open.
 */
package com.obvovik.lanling.feature.conversation.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.chat.GotoUserChatEvent
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import app.util.CommonUtils
import app.user.UserSession as UserHelper
import app.image.AvatarBinder
import app.base.entity.Conversation
import app.conversation.item.ConversationItem
import core.main.feature.module.message.symbol.model.ConversationSymbol
import android.text.Html
import app.room.effect.NameStyler as NicknameColorHelper
import com.obvovik.lanling.common.time.TimeFormatter
import app.list.DataRowHolder
import app.list.MultiTypeAdapter as RecyclerDataAdapter

/**
 * Declared open, so subclasses can override createView or showData; the lateinit fields are
 * assigned in createView and must exist before showData runs.
 */
open class MainOfficialConversationViewHolder : DataRowHolder<ConversationItem>() {
    lateinit var mIcon: UserAvatarDraweeView
    lateinit var mName: UserNameTextView
    lateinit var mCongruenceFateView: ImageView
    lateinit var mOfficialIcon: ImageView
    lateinit var ivLabel: ImageView
    lateinit var mUnreadCount: TextView
    lateinit var mOnlineIcon: ImageView
    lateinit var mDesc: EmojiTextView
    lateinit var mTime: TextView
    lateinit var mSymbolRecyclerView: RecyclerView
    /**
     * Replaced with a new adapter on every showData call rather than reused across binds.
     */
    var mSymbolAdapter: RecyclerDataAdapter<ConversationSymbol>? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.main_conversation_item, parent, false)
        mIcon = view.findViewById(R.id.icon)
        mName = view.findViewById(R.id.name)
        mCongruenceFateView = view.findViewById(R.id.imgCongruenceFate)
        mOfficialIcon = view.findViewById(R.id.official_icon)
        ivLabel = view.findViewById(R.id.user_iv_label)
        mUnreadCount = view.findViewById(R.id.unread_count)
        mDesc = view.findViewById(R.id.desc)
        mTime = view.findViewById(R.id.time)
        mOnlineIcon = view.findViewById(R.id.icon_online)
        mSymbolRecyclerView = view.findViewById(R.id.symbols)
        // Only a click listener is set; this row has no long-press actions.
        CommonUtils.setOnClickListener(view, sOnItemClickListener)
        return view
    }

    companion object {
        /**
         * GotoUserChatEvent is posted on every tap, even when the row has no tag and no chat is
         * opened.
         */
        val sOnItemClickListener: (View) -> Unit = { view ->
            val itemData = CommonUtils.getTagCached(view) as ConversationItem?
            GotoUserChatEvent().post()
            if (itemData != null) {
                // The first argument to openChat is always an empty string here; only the third
                // argument changes with the recipient.
                val entity = itemData.entity
                // the helper account opens the helper page instead of a normal chat
                Router.getInstance().openChat("", entity.chatId, if (entity.toUid == "99996") "helper" else "chat")
            }
        }
    }

    override fun showData(position: Int, itemData: ConversationItem) {
        AvatarBinder.bind(mIcon, itemData.imageParam)
        mName.setUser(itemData.user)
        NicknameColorHelper.setNicknameColor(mName, itemData.user.nicknameColor)
        if (TextUtils.isEmpty(itemData.user.membershipLabel)) {
            ivLabel.visibility = View.GONE
        } else {
            ivLabel.visibility = View.VISIBLE
            // A non-empty membershipLabel is loaded by Glide as the image source; an empty one
            // hides the view, so a recycled row keeps no old label.
            Glide.with(ivLabel.context).load(itemData.user.membershipLabel).into(ivLabel)
        }
        // For non-single conversations the user name set above is replaced with the conversation's
        // own name.
        if (!itemData.isSingle) {
            mName.text = itemData.entity.name
        }
        mCongruenceFateView.visibility = if (itemData.entity.syngeneticFateFlag) View.VISIBLE else View.GONE
        mOfficialIcon.visibility = if (UserHelper.isOfficial(itemData.user)) View.VISIBLE else View.GONE
        // The preview text is parsed as HTML with flags 0, the legacy mode, so markup in the
        // stored text is shown as styling.
        mDesc.text = Html.fromHtml(itemData.conversation.text.toString(), 0)
        val textColor = itemData.conversation.cursor
        // As in the family row, a cursor of -1 means no color and falls back to the secondary text
        // color.
        mDesc.setTextColor(if (textColor == -1) CommonUtils.getColorRes(R.color.colorSecondaryText) else textColor)
        // The timestamp is shown only when there is preview text; an empty preview also blanks the
        // time.
        mTime.text = if (TextUtils.isEmpty(itemData.conversation.text)) "" else TimeFormatter.formatTime(itemData.entity.time)
        // Conversations carrying FLAG_FLAGGED get the lighter background; the color is set on
        // every bind, so recycled rows are reset.
        mCurrentView.setBackgroundColor(CommonUtils.getColorRes(if (itemData.entity.hasFlag(Conversation.FLAG_FLAGGED)) R.color.colorBackgroundLight else R.color.colorBackground))
        if (itemData.isOnline) {
            mOnlineIcon.visibility = View.VISIBLE
        } else {
            mOnlineIcon.visibility = View.GONE
        }
        // View type 0 is bound to ConversationSymbolViewHolder, which renders each symbol in the
        // list.
        mSymbolAdapter = RecyclerDataAdapter<ConversationSymbol>().apply {
            setViewHolderClass(0, null, ConversationSymbolViewHolder::class.java, 3)
        }
        mSymbolRecyclerView.adapter = mSymbolAdapter
        // An empty symbols list hides the strip, but the adapter still receives the list and is
        // refreshed.
        mSymbolRecyclerView.visibility = if (CommonUtils.isEmpty(itemData.symbols)) View.GONE else View.VISIBLE
        mSymbolAdapter?.setList(itemData.symbols)
        mSymbolAdapter?.notifyDataSetChanged()
        CommonUtils.setViewTagSimple(mCurrentView, itemData)
        val unreadCount = itemData.entity.unreadCount
        if (unreadCount > 0) {
            mUnreadCount.visibility = View.VISIBLE
            // The same cap as in the family row applies: counts above 99 show "99+".
            mUnreadCount.text = if (unreadCount > 99) "99+" else unreadCount.toString()
        } else {
            mUnreadCount.visibility = View.GONE
        }
    }
}
