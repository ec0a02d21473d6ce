package app.moment.grid

import app.image.ImageRequestConfig
import app.list.ViewTypeItem
import app.util.CommonUtils
import display.DisplayUtil

/**
 * One image of a moment's image grid. Every item carries the moment's whole url list, so a tap
 * can open the viewer on all of them at this image's position.
 */
class FeedImageGridItem(
    @JvmField val imageUrl: String,
    @JvmField val feedId: String,
    @JvmField val imageUrlList: ArrayList<String>
) : ViewTypeItem {
    @JvmField val imageList: ArrayList<String> = imageUrlList
    @JvmField val position: Int = imageUrlList.indexOf(imageUrl)

    /** A grid cell is a third of the feed width (screen width minus 32dp), and square. */
    @JvmField val width: Int = (DisplayUtil.screenWidth - CommonUtils.dpToPx(32).toInt()) / 3
    @JvmField val height: Int = width

    /** The image requested at the cell's size; the grid cells bind it as their thumbnail. */
    @JvmField val image: ImageRequestConfig = ImageRequestConfig.Builder().apply {
        setUrl(imageUrl)
        width = this@FeedImageGridItem.width
        height = this@FeedImageGridItem.height
    }.build()
    val thumbnailUrl: ImageRequestConfig = image

    override fun getViewType(): Int = 0
}
