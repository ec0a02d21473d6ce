/*
 * Handles call message views: click listeners post a ChatMessageCallItemRecallClickEvent, and
 * long-click listeners open a one-entry dialog whose choice removes the tagged message through
 * ChatMessageHandler. CallMessageItem and ChatMessageCallItem each get their own listener pair,
 * and the overloaded onRecallConfirmed picks the path by item type.
 */
package chat.messagemenu

import android.content.DialogInterface
import android.view.View
import app.ui.debounce.DebouncedClickListener
import app.util.CommonUtils
import chat.message.item.ChatMessageCallItem
import app.chat.message.item2.CallMessageItem
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.chat.ChatMessageCallItemRecallClickEvent
import com.bytedance.applog.tracker.Tracker
import androidx.appcompat.app.AlertDialog
import app.chat.listener2.ChatMessageHandler

object MessageRecallMenu {
    val recallLongClickListener = View.OnLongClickListener { v: View ->
        showRecallDialog(v)
    }

    val recallClickListener: DebouncedClickListener = object : DebouncedClickListener() {
        override fun onSingleClick(v: View) {
            // The item is read only as a gate: a null tag posts nothing, and the event carries no
            // data from the item.
            val item = CommonUtils.getTagCached(v) as CallMessageItem? ?: return
            ChatMessageCallItemRecallClickEvent().post()
        }
    }

    val recallWidgetLongClickListener = View.OnLongClickListener { v: View ->
        showRecallWidgetDialog(v)
    }

    val recallWidgetClickListener: DebouncedClickListener = object : DebouncedClickListener() {
        override fun onSingleClick(v: View) {
            // Same gate as recallClickListener, but the tag must be a ChatMessageCallItem or null.
            val item = CommonUtils.getTagCached(v) as ChatMessageCallItem? ?: return
            ChatMessageCallItemRecallClickEvent().post()
        }
    }

    /**
     * A null tag returns false, so the long click stays unconsumed; otherwise true is returned
     * after the dialog opens.
     */
    private fun showRecallDialog(v: View): Boolean {
        val item = CommonUtils.getTagCached(v) as CallMessageItem? ?: return false
        val items = arrayOf<CharSequence>(CommonUtils.getStringRes(R.string.action_delete))
        val builder = AlertDialog.Builder(v.context)
        // The item's static type selects the CallMessageItem overload of onRecallConfirmed at
        // compile time.
        val listener = DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
            onRecallConfirmed(item, dialog, which)
        }
        // the item list and its click listener are set on the builder
        builder.setItems(items, listener)
        builder.show()
        return true
    }

    private fun showRecallWidgetDialog(v: View): Boolean {
        val item = CommonUtils.getTagCached(v) as ChatMessageCallItem? ?: return false
        val items = arrayOf<CharSequence>(CommonUtils.getStringRes(R.string.action_delete))
        val builder = AlertDialog.Builder(v.context)
        // Here the ChatMessageCallItem overload is chosen, since item is typed
        // ChatMessageCallItem.
        val listener = DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
            onRecallConfirmed(item, dialog, which)
        }
        builder.setItems(items, listener)
        builder.show()
        return true
    }

    /**
     * Picking entry 0 removes the message asynchronously; tracking comes before it, and dismiss
     * follows whatever index arrives.
     */
    private fun onRecallConfirmed(item: CallMessageItem, dialog: DialogInterface, which: Int) {
        Tracker.onClick(dialog, which)
        // index 0 is the only entry: "delete"
        if (which == 0) {
            ChatMessageHandler.instance.removeMessageAsync(item.message)
        }
        dialog.dismiss()
    }

    private fun onRecallConfirmed(item: ChatMessageCallItem, dialog: DialogInterface, which: Int) {
        Tracker.onClick(dialog, which)
        if (which == 0) {
            ChatMessageHandler.instance.removeMessageAsync(item.message)
        }
        dialog.dismiss()
    }
}
