/*
 * Describes one media cell in a feed list, computing a display height from the image URL's aspect
 * ratio against a fixed maximum width and building a rounded image request. A non-empty videoUrl
 * makes the view type 1, otherwise 0.
 */
package app.moment.feed.item.card

import com.weldeto.haitangjiaoyou.R
import app.image.ImageRequestConfig
import app.util.CommonUtils
import app.base.image.ImageInfo
import display.DisplayUtil
import app.list.ViewTypeItem

class MediaFeedItem(val imageUrl: String, val feedId: String, val videoUrl: String,
                    val videoImage: String, val imageUrlList: ArrayList<String>,
                    val position: Int, val spanCount: Int) : ViewTypeItem {
    /**
     * Every item uses the same width; only the height varies per image.
     */
    val imageWidth = maxImageWidth
    val imageHeight: Int
    val imageConfig: ImageRequestConfig

    init {
        val info = ImageInfo(imageUrl)
        // Example with maxImageWidth 1000: ratio 2 gives height 500, ratio 8 is capped at 250.
        val ratio = info.aspectRatio
        // Images wider than 4:1 are shown at a quarter of the width in height
        imageHeight = if (ratio > 4) (maxImageWidth / 4f).toInt()
        else (maxImageWidth / ratio).toInt()

        imageConfig = ImageRequestConfig.Builder().setRadius(8f).setWidth(imageWidth)
                .setHeight(imageHeight).setUrl(imageUrl)
                .apply { rotationAngle = R.drawable.icon_normal_empty }.build()
    }

    override fun getViewType(): Int {
        if (videoUrl.isNotEmpty()) return 1
        return 0
    }

    companion object {
        /**
         * Screen width minus 32 dp, read once when the companion is first used.
         */
        val maxImageWidth = DisplayUtil.screenWidth - CommonUtils.dpToPx(32).toInt()
    }
}
