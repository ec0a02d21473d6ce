/*
 * Square thumbnail cell for feed images, where the inflated layout's root is itself the drawee
 * view. Each bind builds a fresh request for a 72 dp square image with 4 dp rounded corners.
 */
package app.user.item

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.room.model.ImageItem
import app.util.CommonUtils

class ImageOverviewHolder : ViewHolderBase() {
    lateinit var image: SimpleDraweeView

    override fun createView(layoutInflater: LayoutInflater,
        parent: ViewGroup): View {
        return layoutInflater.inflate(R.layout.user_feed_image_overview_item,
            parent,
            false
        ).apply {
            // Casts the root view directly; this throws if the layout's root is not a
            // SimpleDraweeView.
            image = this as SimpleDraweeView
        }.also { return it }
    }

    override fun showData(position: Int, data: Any) {
        val item = data as ImageItem
        AvatarBinder.bind(image, ImageRequestConfig.Builder()
                .apply {
                    url = item.image
                    width = CommonUtils.dpToPx(72).toInt()
                    // Copies the width assigned on the line above, so the request is always
                    // square.
                    height = width
                    radius = CommonUtils.dpToPx(4).toFloat()
                }.build())
    }
}
