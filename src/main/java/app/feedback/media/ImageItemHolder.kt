/*
 * Shows one picked feedback image as a list row with a delete button. createView inflates the row
 * and caches its views, and showData loads the image and stores the item as a tag on both the row
 * and the delete view. The shared click listeners read that tag back and post either a delete
 * event or a preview event. showData relies on createView having run first, because the cached
 * views are null until then.
 */
package app.feedback.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.feedback.submit.FeedbackDeletePictureEvent
import com.obvovik.lanling.event.feedback.submit.FeedbackPublishPreviewPictureClickEvent
import com.obvovik.lanling.feature.feedback.datamodels.submit.FeedbackMediaImageItem
import com.obvovik.lanling.feature.feedback.datamodels.submit.FeedbackMediaItemBase
import app.image.AvatarBinder
import com.bytedance.applog.tracker.Tracker
import app.list.DataRowHolder
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.setViewTagSimple

class ImageItemHolder : DataRowHolder<FeedbackMediaItemBase>() {
    private var imageView: SimpleDraweeView? = null
    private var rootView: View?= null
    private var deleteView: ImageView?= null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        rootView = layoutInflater.inflate(R.layout.moment_publish_image_item, parent, false)
        imageView = rootView?.findViewById<SimpleDraweeView>(R.id.drawee_view)
        deleteView = rootView?.findViewById<ImageView>(R.id.delete_view)
        rootView?.setOnClickListener(onItemClickListener)
        deleteView?.setOnClickListener(onDeleteClickListener)
        return rootView
    }

    override fun showData(position: Int, data: FeedbackMediaItemBase) {
        // Any item routed to this holder must be a FeedbackMediaImageItem; any other subtype
        // throws ClassCastException here.
        val item = data as FeedbackMediaImageItem
        AvatarBinder.bind(imageView, item.imageLoadParam)
        // Tagging both views lets the static listeners know which item was tapped, even after the
        // row is reused for another item.
        rootView?.setViewTagSimple(item)
        deleteView?.setViewTagSimple(item)
    }

    companion object {

        private val onItemClickListener = View.OnClickListener { onItemClick(it) }

        private val onDeleteClickListener = View.OnClickListener { onDeleteClick(it) }

        private fun onDeleteClick(view: View) {
            Tracker.onClick(view)
            // A view without an item tag ends the click without posting anything.
            val item = view.getTagCached() as FeedbackMediaImageItem? ?: return
            val deleteEvent = FeedbackDeletePictureEvent(item.position, item.path)
            deleteEvent.post()
        }

        private fun onItemClick(view: View) {
            Tracker.onClick(view)
            val item = view.getTagCached() as FeedbackMediaImageItem? ?: return
            val previewClickEvent = FeedbackPublishPreviewPictureClickEvent(item)
            previewClickEvent.post()
        }
    }
}
