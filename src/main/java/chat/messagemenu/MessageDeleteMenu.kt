/*
 * Supplies listeners for chat message views: two long-click listeners open a one-entry delete
 * dialog, and a click listener plays audio. Each reads the message item from the view's tag.
 * Picking the dialog entry hands the item's message to ChatMessageHandler for asynchronous
 * removal, and the dialog is dismissed either way.
 */
package chat.messagemenu

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import app.util.CommonUtils
import chat.message.item.ChatMessageAudioItem
import app.chat.message.item2.PictureMessageItem
import chat.messages.ChatAudioPlayer
import com.weldeto.haitangjiaoyou.R
import com.bytedance.applog.tracker.Tracker
import androidx.appcompat.app.AlertDialog
import app.chat.listener2.ChatMessageHandler

object MessageDeleteMenu {
    val deleteLongClickListener = View.OnLongClickListener { v: View ->
        showDeleteDialog(v)
    }

    val deleteLongClickListenerForWidget = View.OnLongClickListener { v: View ->
        showDeleteDialogForWidget(v)
    }

    val deleteClickListener = View.OnClickListener { view: View ->
        onItemClick(view)
    }

    /**
     * Returns true once the dialog is shown, which consumes the long click; a null tag returns
     * false, so the long click is left unconsumed.
     */
    private fun showDeleteDialog(v: View): Boolean {
        val item = CommonUtils.getTagCached(v) as PictureMessageItem? ?: return false
        val items = arrayOf<CharSequence>(CommonUtils.getStringRes(R.string.action_delete))
        val builder = AlertDialog.Builder(v.context)
        // The listener captures this item, so the tapped dialog entry acts on the message that was
        // long-pressed.
        val listener = DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
            onDeleteConfirmed(item, dialog, which)
        }
        // the item list and its click listener are set on the builder
        builder.setItems(items, listener)
        builder.show()
        return true
    }

    private fun onItemClick(view: View) {
        Tracker.onClick(view)
        val item = CommonUtils.getTagCached(view) as ChatMessageAudioItem? ?: return
        // The clicked view must be a TextView; it is handed to the player along with the message
        // and its local file path.
        val textView = view as TextView
        ChatAudioPlayer.player.play(item.message, item.localPath, textView, false)
    }

    private fun showDeleteDialogForWidget(v: View): Boolean {
        val item = CommonUtils.getTagCached(v) as ChatMessageAudioItem? ?: return false
        val items = arrayOf<CharSequence>(CommonUtils.getStringRes(R.string.action_delete))
        val builder = AlertDialog.Builder(v.context)
        val listener = DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
            onDeleteConfirmed(item, dialog, which)
        }
        builder.setItems(items, listener)
        builder.show()
        return true
    }

    /**
     * Tracking runs first, then index 0 removes the message; dismiss runs whatever index arrives.
     */
    private fun onDeleteConfirmed(item: PictureMessageItem, dialog: DialogInterface, which: Int) {
        Tracker.onClick(dialog, which)
        // index 0 is the only entry: "delete"
        if (which == 0) {
            ChatMessageHandler.instance.removeMessageAsync(item.message)
        }
        dialog.dismiss()
    }

    /**
     * Same steps as the PictureMessageItem overload, for audio items picked from the widget
     * dialog.
     */
    private fun onDeleteConfirmed(item: ChatMessageAudioItem, dialog: DialogInterface, which: Int) {
        Tracker.onClick(dialog, which)
        if (which == 0) {
            ChatMessageHandler.instance.removeMessageAsync(item.message)
        }
        dialog.dismiss()
    }
}
