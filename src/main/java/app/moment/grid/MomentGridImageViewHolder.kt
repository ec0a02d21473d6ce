/*
 * Binds one feed image tile in a grid. createView inflates the tile and attaches this holder's
 * click listener. showData sizes the image to the item's width and height, loads the thumbnail and
 * stores the item as the view's tag. On click, the listener reads the item back from that tag and
 * opens the moment photo viewer with the image URL, the full URL list and the feed id.
 */
package app.moment.grid

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.router.Router
import app.image.AvatarBinder
import e.i0.app.init.ActivityHolder
import app.util.CommonUtils
import app.track.ClickTracker
import app.list.DataRowHolder

class MomentGridImageViewHolder : DataRowHolder<FeedImageGridItem>() {
    private var imageView: SimpleDraweeView? = null

    val clickListener = View.OnClickListener { view ->
        ClickTracker.trackViewClick(view)
        // Returns without doing anything when no item has been tagged yet, for example before
        // showData has run.
        val data = CommonUtils.getTagCached(view) as FeedImageGridItem? ?: return@OnClickListener
        // Also stops when no current activity is held.
        val activity = ActivityHolder.getInstance().activity ?: return@OnClickListener
        Router.getInstance().openMomentPhoto(activity, data.imageUrl, data.imageUrlList, data.feedId)
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        return layoutInflater.inflate(R.layout.item_moment_grid_image, parent, false).also { root ->
            imageView = root.findViewById<SimpleDraweeView>(R.id.simple_drawee_view)?.apply {
                setOnClickListener(clickListener)
            }
        }
    }

    override fun showData(pos: Int, itemData: FeedImageGridItem) {
        // The new size is written into the existing layout params without calling setLayoutParams.
        imageView?.layoutParams?.run {
            width = itemData.width
            height = itemData.height
        }
        AvatarBinder.getInstance().bind(imageView, itemData.thumbnailUrl)
        // Must run on every bind so the click listener reads the current item, not one from a
        // recycled row.
        CommonUtils.setViewTagSimple(imageView, itemData)
    }
}
