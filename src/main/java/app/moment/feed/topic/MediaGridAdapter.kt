/*
 * Shows a picked picture's thumbnail and turns taps into preview or delete events. createView
 * wires both listeners once. showData stores the current MediaImageItem as a tag on the row and on
 * its delete button, and the listeners read it back when tapped, so a recycled row acts on the
 * item it last showed.
 */
package app.moment.feed.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.image.AvatarBinder
import app.list.DataRowHolder
import app.track.ClickTracker
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.event.moment.publish.DeletePictureEvent
import com.obvovik.lanling.event.moment.publish.PreviewPictureClickEvent
import com.obvovik.lanling.feature.moment.datamodel.publish.MediaImageItem
import com.obvovik.lanling.feature.moment.datamodel.publish.MediaItemBase
import com.weldeto.haitangjiaoyou.R

/**
 * A picked picture in the publish screen's media grid (view type 0). A tap previews it, the
 * corner button removes it.
 */
class MediaGridAdapter : DataRowHolder<MediaItemBase>() {
    private lateinit var root: View
    private lateinit var deleteView: View

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        root = inflater.inflate(R.layout.moment_publish_image_item, parent, false)
        deleteView = root.findViewById(R.id.delete_view)
        root.setOnClickListener { v ->
            ClickTracker.trackClick(v)
            // When getTagOfType yields null, for example before showData has run, the tap posts
            // nothing.
            val item = CommonUtils.getTagOfType(v, MediaImageItem::class.java) ?: return@setOnClickListener
            PreviewPictureClickEvent(item).post()
        }
        deleteView.setOnClickListener { v ->
            ClickTracker.trackClick(v)
            val item = CommonUtils.getTagOfType(v, MediaImageItem::class.java) ?: return@setOnClickListener
            // The event carries the item's position and path rather than the item itself.
            DeletePictureEvent(item.position, item.path).post()
        }
        return root
    }

    override fun showData(position: Int, data: MediaItemBase) {
        // The cast throws for any MediaItemBase that is not a MediaImageItem, so only image items
        // may reach this holder.
        val item = data as MediaImageItem
        AvatarBinder.bind(root.findViewById<SimpleDraweeView>(R.id.drawee_view), item.imageLoadParam)
        CommonUtils.setViewTagSimple(root, item)
        CommonUtils.setViewTagSimple(deleteView, item)
    }
}
