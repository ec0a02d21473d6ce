/*
 * Both listeners call showDeleteDialog, so sent and received videos get the same menu. The message
 * item is read from the view's cached tag. Choosing the entry passes its message to
 * ChatMessageHandler for asynchronous removal.
 */
package app.core.ui.feature.chat.item.listener

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.chat.listener2.ChatMessageHandler
import app.chat.message.item2.BaseChatMessageItem
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R

/**
 * The long press of a video message (sent or received): a one-entry menu that deletes the message
 * tagged on the view.
 */
object VideoLongClickListeners {
    @JvmField
    val receiveVideoLongClick = View.OnLongClickListener { showDeleteDialog(it) }

    @JvmField
    val sendVideoLongClick = View.OnLongClickListener { showDeleteDialog(it) }

    private fun showDeleteDialog(v: View): Boolean {
        // With no tag, the long press is not consumed and no dialog appears.
        val item = CommonUtils.getTagCached(v) as BaseChatMessageItem<*>? ?: return false
        val items = arrayOf<CharSequence>(CommonUtils.getStringRes(R.string.action_delete))
        AlertDialog.Builder(v.context).setItems(items) { dialog: DialogInterface, which: Int ->
            if (which == 0) {
                ChatMessageHandler.instance.removeMessageAsync(item.message)
            }
            dialog.dismiss()
        }.show()
        return true
    }
}
