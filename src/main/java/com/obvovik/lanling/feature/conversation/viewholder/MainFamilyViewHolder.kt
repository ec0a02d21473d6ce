/*
 * Renders one family group conversation row in the main conversation list and handles taps and
 * long presses on it. createView inflates the row and caches its child views in fields. showData
 * fills those views and stores the item as the row view's tag. The shared click and long-click
 * listeners in the companion object read that tag back to find which conversation was touched. A
 * tap opens the family chat, while a long press shows an action list whose chosen index is sent to
 * onActionItemClick.
 */
package com.obvovik.lanling.feature.conversation.viewholder

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.emoji.widget.EmojiTextView
import androidx.fragment.app.FragmentActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.log.AppLogClient
import com.obvovik.lanling.router.Router
import app.util.CommonUtils
import im.chat.message.ConversationManager
import app.image.AvatarBinder
import app.chat.notification.DeleteAllConversationsListener
import core.main.feature.module.conversation.action.ExitFamilyListener
import core.main.feature.module.conversation.action.ReadAllUnreadListener
import app.conversation.item.FamilyConversationItem
import app.track.ClickTracker
import app.list.DataRowHolder
import lib.core.base.runtime.log.LogEvent

/**
 * Row holder bound to FamilyConversationItem; its view fields are lateinit and are assigned in
 * createView, so showData must not run before createView.
 */
class MainFamilyViewHolder : DataRowHolder<FamilyConversationItem>() {
    lateinit var mIcon: SimpleDraweeView
    lateinit var mName: EmojiTextView
    lateinit var mUnreadCount: TextView
    lateinit var mDesc: EmojiTextView
    lateinit var mLabelIcon: TextView
    lateinit var mMute: ImageView
    lateinit var muteIcon: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.main_conversation_family_item, parent, false)
        mIcon = view.findViewById(R.id.icon)
        mName = view.findViewById(R.id.name)
        mUnreadCount = view.findViewById(R.id.unread_count)
        mDesc = view.findViewById(R.id.desc)
        mLabelIcon = view.findViewById(R.id.label_icon)
        mMute = view.findViewById(R.id.mute)
        muteIcon = view.findViewById(R.id.muteIcon)
        // Both listeners are single companion instances shared by every row; they find the item
        // through the view tag, not through this holder, so a row tapped before showData has
        // tagged it does nothing.
        CommonUtils.setOnClickListener(view, sOnItemClickListener)
        view.setOnLongClickListener(sOnItemLongClickListener)
        return view
    }

    companion object {
        /**
         * Opens the family chat with the conversation's chatId, the item's familyId and the fixed
         * third argument "family"; a row with no tag is ignored without any feedback.
         */
        val sOnItemClickListener: (View) -> Unit = { view ->
            val itemData = CommonUtils.getTagCached(view) as FamilyConversationItem?
            if (itemData != null) {
                Router.getInstance().openFamily(itemData.entity.chatId, itemData.familyId, "family")
            }
        }

        val sOnItemLongClickListener = View.OnLongClickListener { v -> onItemLongClick(v) }

        // Long press shows the list of conversation actions
        @JvmStatic
        fun onItemLongClick(v: View): Boolean {
            // Returning false when the context is not a FragmentActivity, or when the row has no
            // item, leaves the long press unconsumed and shows no dialog.
            val topActivity = v.context as? FragmentActivity
            if (topActivity == null) {
                return false
            }
            val itemData = CommonUtils.getTagCached(v) as FamilyConversationItem?
            if (itemData == null) {
                return false
            } else {
                // The position of each label here is the which index handled in onActionItemClick:
                // 0 deletes this conversation, 1 reads all, 2 exits the family and 3 deletes all;
                // reordering this array without changing those branches would run the wrong
                // action.
                val items = arrayOf(
                        CommonUtils.getStringRes(R.string.main_conversation_action_delete_conversation),
                        CommonUtils.getStringRes(R.string.main_conversation_action_read_all_unread_title),
                        CommonUtils.getStringRes(R.string.main_conversation_action_exit_family_title),
                        CommonUtils.getStringRes(R.string.main_conversation_action_delete_all_conversation)
                )
                val builder = AlertDialog.Builder(v.context)
                // The anonymous ArrayAdapter only applies the custom item layout; picking an entry
                // passes the dialog and its index to onActionItemClick.
                val alertDialogBuilder = builder.setAdapter(object : ArrayAdapter<String>(topActivity, R.layout.dialog_custom_item_layout, items) {

                }) { dialog, which ->
                    onActionItemClick(itemData, topActivity, dialog, which)
                }

                // The custom title shows the conversation name; it is inflated with no parent
                // because the dialog builder attaches it.
                val title = topActivity.layoutInflater.inflate(R.layout.dialog_custom_title_layout, null)
                val name = title.findViewById<TextView>(R.id.name)
                name.text = itemData.entity.name
                alertDialogBuilder.setCustomTitle(title)
                alertDialogBuilder.show()
                // Returning true consumes the long press, so a normal click is not delivered as
                // well.
                return true

            }
        }

        @JvmStatic
        fun onActionItemClick(itemData: FamilyConversationItem, topActivity: FragmentActivity, dialog: DialogInterface, which: Int) {
            // Every selection is tracked before branching, including indices outside 0 to 3, which
            // then fall through with no further action.
            ClickTracker.trackDialog(dialog, which)
            if (which == 0) {
                // Index 0 deletes at once with no confirmation step, then logs a
                // deleteConversation event marked singleDelete with the entity's ids, type, status
                // and name.
                ConversationManager.deleteConversation(itemData.entity.chatId)
                val entity = itemData.entity
                val log = LogEvent("deleteConversation")
                log.put("action", "singleDelete")
                log.put("chatId", entity.chatId)
                log.put("toUid", entity.toUid)
                log.put("conversationType", entity.conversationType)
                log.put("status", entity.status)
                log.put("conversationName", entity.name)
                AppLogClient.instance.log(log)
            } else if (which == 1) {
                // mark all unread messages as read
                LanLingNormalDialog.showByText(topActivity.supportFragmentManager,
                        CommonUtils.getStringRes(R.string.main_conversation_action_read_all_unread_title),
                        CommonUtils.getStringRes(R.string.main_conversation_action_read_all_unread_msg_dialog_message),
                        CommonUtils.getStringRes(R.string.action_confirm),
                        CommonUtils.getStringRes(R.string.action_cancel),
                        ReadAllUnreadListener())
            } else if (which == 2) {
                // quit family
                LanLingNormalDialog.showByText(topActivity.supportFragmentManager,
                        CommonUtils.getStringRes(R.string.main_conversation_action_exit_family_title),
                        "\u5c06\u6e05\u9664\u4f60\u7684\u6210\u5458/\u6e38\u5ba2\u8eab\u4efd<br/>\u5e76\u5220\u9664\u5bb6\u65cf\u6d88\u606f",
                        "\u786e\u5b9a\u9000\u51fa",
                        "\u6682\u4e0d\u9000\u51fa",
                        ExitFamilyListener(itemData))
            } else if (which == 3) {
                // delete all conversations
                LanLingNormalDialog.showByText(topActivity.supportFragmentManager,
                        CommonUtils.getStringRes(R.string.main_conversation_action_delete_all_conversation),
                        "\u5c06\u6e05\u7a7a\u6d88\u606f\u5217\u8868\u6240\u6709\u4f1a\u8bdd",
                        CommonUtils.getStringRes(R.string.action_confirm),
                        CommonUtils.getStringRes(R.string.action_cancel),
                        DeleteAllConversationsListener(1))
            }
        }
    }

    override fun showData(position: Int, itemData: FamilyConversationItem) {
        AvatarBinder.bind(mIcon, itemData.avatar)
        mName.text = itemData.entity.name
        mDesc.text = itemData.draft.text
        // draft.cursor carries the text color for the description; -1 means no color was set, so
        // the default secondary text color is used instead.
        var textColor = itemData.draft.cursor
        if (textColor == -1) {
            textColor = CommonUtils.getColorRes(R.color.colorSecondaryText)
        }
        mDesc.setTextColor(textColor)
        // A role of guest, none or an empty string gets the guest label styling; any other role
        // string gets the family label.
        val isGuest = itemData.role == FamilyRole.GUEST.roleName || itemData.role == FamilyRole.NONE.roleName || itemData.role == ""
        mLabelIcon.setBackgroundResource(if (isGuest) R.drawable.main_conversation_family_label_guest_background else R.drawable.main_conversation_family_label_background)
        mLabelIcon.setText(if (isGuest) R.string.main_conversation_family_guest else R.string.main_conversation_family)
        mLabelIcon.setTextColor(CommonUtils.getColorRes(if (isGuest) R.color.chat_message_family_label_guest else R.color.chat_message_family_label))
        // This tag is what the companion listeners read to resolve the clicked item, so it must be
        // set on every bind.
        CommonUtils.setViewTagSimple(mCurrentView, itemData)
        // A muted conversation hides the number and shows muteIcon only as a marker when
        // unreadCount is above zero; an unmuted one shows the number and hides both mute views.
        if (itemData.entity.isNoDisturb) {
            mMute.visibility = View.VISIBLE
            muteIcon.visibility = if (itemData.entity.unreadCount <= 0) View.GONE else View.VISIBLE
            mUnreadCount.visibility = View.GONE
        } else {
            val unreadCount = itemData.entity.unreadCount
            if (unreadCount > 0) {
                mUnreadCount.visibility = View.VISIBLE
                // Counts above 99 are capped, for example 5 shows "5" and 150 shows "99+".
                mUnreadCount.text = if (unreadCount > 99) "99+" else unreadCount.toString()
            } else {
                mUnreadCount.visibility = View.GONE
            }
            mMute.visibility = View.GONE
            muteIcon.visibility = View.GONE
        }
    }
}
