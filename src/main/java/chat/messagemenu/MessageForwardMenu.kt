/*
 * Wires chat media views to two actions: long-clicks open a one-entry delete dialog that removes
 * the tagged message through ChatMessageHandler, and clicks open a photo viewer. For a click, the
 * message ids of the item's conversation are fetched from MessageListCache, passed through a
 * Single onto the main thread, and handed to Router along with a path from the item. Each action
 * has a MediaMessageItem path and a ChatMessageImageItem widget path, which differ in item type
 * and in which path field reaches the viewer.
 */
package chat.messagemenu

import android.content.DialogInterface
import android.view.View
import app.util.CommonUtils
import chat.message.item.ChatMessageImageItem
import app.chat.message.item2.MediaMessageItem
import chat.paging.MessageListCache
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.router.Router
import com.bytedance.applog.tracker.Tracker
import androidx.appcompat.app.AlertDialog
import app.chat.listener2.ChatMessageHandler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

object MessageForwardMenu {
    val deleteLongClickListener = View.OnLongClickListener { v: View ->
        showDeleteDialog(v)
    }

    val forwardLongClickListener = View.OnLongClickListener { v: View ->
        showForwardDialog(v)
    }

    val forwardClickListener = View.OnClickListener { view: View ->
        onForwardClick(view)
    }

    val forwardWidgetClickListener = View.OnClickListener { view: View ->
        onForwardWidgetClick(view)
    }

    /**
     * A null tag returns false, leaving the long click unconsumed; otherwise the dialog is shown
     * and true is returned.
     */
    private fun showDeleteDialog(v: View): Boolean {
        val item = CommonUtils.getTagCached(v) as MediaMessageItem? ?: return false
        val items = arrayOf<CharSequence>(CommonUtils.getStringRes(R.string.action_delete))
        val builder = AlertDialog.Builder(v.context)
        val listener = DialogInterface.OnClickListener { dialog: DialogInterface, which: Int -> onDeleteConfirmed(item, dialog, which) }
        // the item list and its click listener are set on the builder
        builder.setItems(items, listener)
        builder.show()
        return true
    }

    /**
     * Shows the same single delete entry as showDeleteDialog, but for a ChatMessageImageItem tag,
     * and routes the choice to onWidgetDeleteConfirmed.
     */
    private fun showForwardDialog(v: View): Boolean {
        val item = CommonUtils.getTagCached(v) as ChatMessageImageItem? ?: return false
        val items = arrayOf<CharSequence>(CommonUtils.getStringRes(R.string.action_delete))
        val builder = AlertDialog.Builder(v.context)
        val listener = DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
            onWidgetDeleteConfirmed(item, dialog, which)
        }
        builder.setItems(items, listener)
        builder.show()
        return true
    }

    private fun onForwardClick(view: View) {
        Tracker.onClick(view)
        val item = CommonUtils.getTagCached(view) as MediaMessageItem? ?: return
        // The id lookup runs here on the calling thread, before the Single exists; a null
        // conversation passes a null id to getItemMessageIds.
        val msgIds = MessageListCache.Companion.getInstance().getItemMessageIds(item.conversation?.id)
        // ids are emitted off the main thread and delivered back on it
        Single.just(msgIds)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ArrayList<*>?> { data -> forwardMessage(view, item, data) })
    }

    /**
     * Tracking runs before the index check, and the dialog is dismissed whatever index arrives.
     */
    private fun onDeleteConfirmed(item: MediaMessageItem, dialog: DialogInterface, which: Int) {
        Tracker.onClick(dialog, which)
        // index 0 is the only entry: "delete"
        if (which == 0) {
            ChatMessageHandler.instance.removeMessageAsync(item.message)
        }
        dialog.dismiss()
    }

    private fun onForwardWidgetClick(view: View) {
        Tracker.onClick(view)
        val item = CommonUtils.getTagCached(view) as ChatMessageImageItem? ?: return
        // Same lookup as onForwardClick; the result goes to forwardWidgetMessage, which uses the
        // local path rather than the media URL.
        val msgIds = MessageListCache.Companion.getInstance().getItemMessageIds(item.conversation?.id)
        Single.just(msgIds)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ArrayList<*>?> { data -> forwardWidgetMessage(view, item, data) })
    }

    private fun onWidgetDeleteConfirmed(item: ChatMessageImageItem, dialog: DialogInterface, which: Int) {
        Tracker.onClick(dialog, which)
        if (which == 0) {
            ChatMessageHandler.instance.removeMessageAsync(item.message)
        }
        dialog.dismiss()
    }

    /**
     * A null id list opens nothing; otherwise the viewer gets the image's local file path and the
     * conversation's ids.
     */
    private fun forwardWidgetMessage(view: View, item: ChatMessageImageItem, ids: ArrayList<*>?) {
        if (ids != null) {
            Router.Companion.getInstance().openPhotoViewer(view.context, item.localPath, ids)
        }
    }

    private fun forwardMessage(view: View, item: MediaMessageItem, ids: ArrayList<*>?) {
        if (ids != null) {
            Router.Companion.getInstance().openPhotoViewer(view.context, item.mediaUrl, ids)
        }
    }
}
