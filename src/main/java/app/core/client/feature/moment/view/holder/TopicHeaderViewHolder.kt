/*
 * Shows one moment image in a list row and opens the photo viewer when it is tapped. createView
 * builds the view and its click handler once. showData, which runs on every bind, sizes the view,
 * loads the image and stores the item as the view's tag. The click handler reads that tag back, so
 * a reused view opens the item it was last bound to.
 */
package app.core.client.feature.moment.view.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.AvatarBinder
import app.list.DataRowHolder
import app.moment.feed.item.card.MediaFeedItem
import app.track.ClickTracker
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.router.Router

/**
 * One image of the moment on its detail page, shown at the item's size. A tap opens the photo
 * viewer on all of the moment's images.
 */
class TopicHeaderViewHolder : DataRowHolder<MediaFeedItem>() {
    private var imageView: SimpleDraweeView? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = SimpleDraweeView(parent.context)
        imageView = view
        view.setOnClickListener { v ->
            ClickTracker.trackClick(v)
            // Without a MediaFeedItem from the tag, the tap is only tracked and nothing opens.
            val item = CommonUtils.getTagOfType(v, MediaFeedItem::class.java) ?: return@setOnClickListener
            Router.getInstance().openPhotoViewer(v.context, item.imageUrl, item.imageUrlList)
        }
        return view
    }

    override fun showData(position: Int, data: MediaFeedItem) {
        // New RecyclerView.LayoutParams in pixels from the item's own width and height, replacing
        // those of the previous bind.
        imageView?.layoutParams = RecyclerView.LayoutParams(data.imageWidth, data.imageHeight)
        AvatarBinder.bind(imageView, data.imageConfig)
        CommonUtils.setViewTagSimple(imageView, data)
    }
}
