/*
 * Album grid cell that shows a user's photo and, on tap, offers a single "delete" choice in a
 * dialog. The cell stores its AvatarItem as a view tag. The shared click handler reads that tag,
 * opens an AlertDialog on the current activity, and posts UserDeletePhotoEvent with the photo's
 * URL when the first entry is picked.
 */
package app.user.item

import app.list.ViewHolderBase

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.user.UserDeletePhotoEvent
import app.image.AvatarBinder
import app.room.model.AvatarItem
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import app.track.ClickTracker

class AlbumPhotoHolder : ViewHolderBase() {
    /**
     * Nullable because it is only set once createView finds R.id.album; if it is missing, showData
     * skips binding and tagging.
     */
    var icon: SimpleDraweeView? = null

    override fun createView(layoutInflater: LayoutInflater,
        parent: ViewGroup): View {
        return layoutInflater.inflate(R.layout.item_user_profile_edit_album,
            parent,
            false
        ).apply {
            icon = findViewById(R.id.album)
            // The listener is set on the whole inflated row, not only on the image.
            CommonUtils.setOnClickListener(this,
                clickListener
            )
        }.also { return it }
    }

    override fun showData(position: Int, data: Any) {
        val item = data as AvatarItem
        icon?.let { AvatarBinder.bind(it, item.avatar) }
        icon?.let { CommonUtils.setViewTagSimple(it, item) }
    }

    companion object {
        fun onItemClick(view: View) {
            ClickTracker.trackViewClick(view)
            val item = CommonUtils.getTagCached(view) as AvatarItem? ?: return
            // With no current activity there is nothing to host the dialog, so the tap does
            // nothing more.
            val activity = ActivityHolder.getInstance().activity ?: return
            // The dialog holds exactly one entry, so index 0 is the delete choice.
            val items = arrayOf(CommonUtils.getStringRes(R.string.action_delete))
            AlertDialog.Builder(activity)
                .setItems(items) { dialog, which -> onDeleteConfirmed(item,
                    dialog,
                    which
                ) }
                .show()
        }

        fun onDeleteConfirmed(item: AvatarItem,
            dialog: DialogInterface, which: Int) {
            ClickTracker.trackDialogClick(dialog, which)
            // Checks the index so that only the delete entry (index 0) posts the event.
            if (which == 0) {
                UserDeletePhotoEvent(item.url).post()
            }
        }

        /**
         * A single listener shared by every AlbumPhotoHolder, because it lives in the companion
         * object.
         */
        val clickListener = View.OnClickListener { onItemClick(it) }
    }
}
