/*
 * A list row holder for a picked image in the report form. createView inflates the row, keeps the
 * image and delete views, and attaches two listeners shared by all holders. showData loads the
 * image and stores the item as the tag of the row and of the delete view. The listeners read that
 * tag back, so showData must run before a tap can post the preview or delete event.
 */
package app.report.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.report.ReportDeletePictureEvent
import com.obvovik.lanling.event.report.ReportPublishPreviewPictureClickEvent
import com.obvovik.lanling.feature.report.datamodels.ReportMediaImageItem
import com.obvovik.lanling.feature.report.datamodels.ReportMediaItemBase
import app.image.AvatarBinder
import app.util.CommonUtils
import com.bytedance.applog.tracker.Tracker
import app.list.DataRowHolder

class ReportImageMediaHolder : DataRowHolder<ReportMediaItemBase>() {

    var itemView: View? = null
    var draweeView: SimpleDraweeView? = null
    var deleteView: ImageView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
    	var view = layoutInflater.inflate(R.layout.moment_publish_image_item, parent, false)
        this.itemView = view

        this.draweeView = view.findViewById(R.id.drawee_view)
        this.deleteView = view.findViewById(R.id.delete_view)
        CommonUtils.setOnClickListener(view, previewClickListener)
        this.deleteView?.let { CommonUtils.setOnClickListener(it, deleteClickListener) }

        return view
    }

    override fun showData(position: Int, itemData: ReportMediaItemBase) {
    	// The cast assumes this holder is used only for ReportMediaImageItem rows; any other item
    	// type throws here.
    	var item = itemData as ReportMediaImageItem
    	AvatarBinder.bind(this.draweeView, item.imageLoadParam)
        this.itemView?.let { CommonUtils.setViewTagSimple(it, item) }
        this.deleteView?.let { CommonUtils.setViewTagSimple(it, item) }
    }

    companion object {
        private val previewClickListener = View.OnClickListener { view ->
            Tracker.onClick(view)
            // A view with no tag yet makes the listener return without posting anything.
            val item = CommonUtils.getTagCached(view) as ReportMediaImageItem? ?: return@OnClickListener
            ReportPublishPreviewPictureClickEvent(item).post()
        }
        private val deleteClickListener = View.OnClickListener { view ->
            Tracker.onClick(view)
            val item = CommonUtils.getTagCached(view) as ReportMediaImageItem? ?: return@OnClickListener
            // The delete event carries the item's position and path rather than the item itself.
            ReportDeletePictureEvent(item.position, item.path).post()
        }
    }
}
