/*
 * Each row gets one shared long-press listener, attached in createView on top of the view built by
 * the parent holder. A long press reads the row's ConversationItem from the view tag and opens an
 * AlertDialog. The dialog lists three action strings under a custom title showing the conversation
 * name. onActionItemClick maps the tapped position to an action: a single delete runs at once,
 * while read-all and delete-all first ask for confirmation in a LanLingNormalDialog.
 */
package com.obvovik.lanling.feature.conversation.viewholder

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.chat.notification.DeleteAllConversationsListener
import app.conversation.item.ConversationItem
import app.track.ClickTracker
import app.util.CommonUtils
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.log.AppLogClient
import com.weldeto.haitangjiaoyou.R
import core.main.feature.module.conversation.action.ReadAllUnreadListener
import im.chat.message.ConversationManager
import lib.core.base.runtime.log.LogEvent

/**
 * Row of a conversation in the messages tab: the official row plus a long-press menu of
 * conversation actions.
 */
open class MainConversationViewHolder : MainOfficialConversationViewHolder() {

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)
        // The same listener instance goes on every row, because it finds the row's data through
        // the view tag rather than holding it.
        view.setOnLongClickListener(sOnItemLongClickListener)
        return view
    }

    /** Span units one row takes in the grid of the messages tab. */
    open fun getItemSpan() = 1

    companion object {
        val sOnItemLongClickListener = View.OnLongClickListener { v -> onItemLongClick(v) }

        /** Shows the actions for the pressed row: 0 deletes it, 1 marks all read, 2 deletes all. */
        @JvmStatic
        fun onItemLongClick(v: View): Boolean {
            // A context that is not a FragmentActivity, or a null tag, returns false and leaves
            // the long press unconsumed. A tag of another type throws on the cast.
            val topActivity = v.context as? FragmentActivity ?: return false
            val itemData = CommonUtils.getTagCached(v) as ConversationItem? ?: return false
            // The order of this array must match the which values handled in onActionItemClick.
            val items = arrayOf(
                    CommonUtils.getStringRes(R.string.main_conversation_action_delete_conversation),
                    CommonUtils.getStringRes(R.string.main_conversation_action_read_all_unread_title),
                    CommonUtils.getStringRes(R.string.main_conversation_action_delete_all_conversation)
            )
            val builder = AlertDialog.Builder(v.context)
                    .setAdapter(ArrayAdapter(topActivity, R.layout.dialog_custom_item_layout, items)) { dialog, which ->
                        onActionItemClick(itemData, topActivity, dialog, which)
                    }
            // Inflating with a null parent means the title root's own layout params are not
            // applied.
            val title = topActivity.layoutInflater.inflate(R.layout.dialog_custom_title_layout, null)
            title.findViewById<TextView>(R.id.name).text = itemData.entity.name
            builder.setCustomTitle(title)
            builder.show()
            // Returning true consumes the long press, so no normal click follows it.
            return true
        }

        /**
         * The item passed in is the one captured at long-press time, so the action targets that
         * row whatever the list holds by now.
         */
        @JvmStatic
        fun onActionItemClick(itemData: ConversationItem, topActivity: FragmentActivity, dialog: DialogInterface, which: Int) {
            // The tap is tracked before any action runs, even for an index outside 0 to 2, which
            // does nothing.
            ClickTracker.trackDialog(dialog, which)
            when (which) {
                0 -> {
                    val entity = itemData.entity
                    // The conversation is deleted at once, with no confirmation. The chatId and
                    // toUid used in the log are read from the entity that was captured earlier.
                    ConversationManager.deleteConversation(entity.chatId)
                    val log = LogEvent("deleteConversation")
                    log.put("action", "singleDelete")
                    log.put("chatId", entity.chatId)
                    log.put("toUid", entity.toUid)
                    AppLogClient.instance.log(log)
                }
                // The read-all work is not done here. It is left to the ReadAllUnreadListener that
                // the confirmation dialog receives.
                1 -> LanLingNormalDialog.showByText(topActivity.supportFragmentManager,
                        CommonUtils.getStringRes(R.string.main_conversation_action_read_all_unread_title),
                        CommonUtils.getStringRes(R.string.main_conversation_action_read_all_unread_msg_dialog_message),
                        CommonUtils.getStringRes(R.string.action_confirm),
                        CommonUtils.getStringRes(R.string.action_cancel),
                        ReadAllUnreadListener())
                // Delete-all also asks first. Its message is an inline string rather than a
                // resource, and the work is handed to a DeleteAllConversationsListener built with
                // 1.
                2 -> LanLingNormalDialog.showByText(topActivity.supportFragmentManager,
                        CommonUtils.getStringRes(R.string.main_conversation_action_delete_all_conversation),
                        "\u5c06\u6e05\u7a7a\u6d88\u606f\u5217\u8868\u6240\u6709\u4f1a\u8bdd",
                        CommonUtils.getStringRes(R.string.action_confirm),
                        CommonUtils.getStringRes(R.string.action_cancel),
                        DeleteAllConversationsListener(1))
            }
        }
    }
}
