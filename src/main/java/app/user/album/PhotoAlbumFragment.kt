/*
 * Shows one album photo at full screen width inside a status layout whose height keeps a 1.125
 * width-to-height ratio. The layout is built in onCreateView, the album content is inflated into
 * it in onViewCreated, and then the album view is looked up. The photo URL and URL list come from
 * the fragment arguments. They are bound through AvatarBinder and also stored as tags on that same
 * view.
 */
package app.user.album

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.view.StatusLayout
import app.base.dialog.BaseFragment
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.util.CommonUtils
import display.DisplayUtil

class PhotoAlbumFragment : BaseFragment() {
    val imageWidth = DisplayUtil.screenWidth
    /**
     * Height is derived from width: a 1080 px screen gives 1080 / 1.125 = 960 px, truncated to an
     * Int.
     */
    val imageHeight = (imageWidth / 1.125f).toInt()

    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return StatusLayout(CommonUtils.getAppContext()).apply {
            // Fixes the root size to the computed photo box, so the status layout does not wrap
            // its content.
            layoutParams = ViewGroup.LayoutParams(imageWidth, imageHeight)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view as? StatusLayout)?.run {
            val inflater = LayoutInflater.from(this@PhotoAlbumFragment.context)
            // Must run before the findViewById calls below, because album_view only exists once
            // view_album has been inflated into the status layout.
            inflateContent(inflater, R.layout.view_album, 0)
        }
        // With no arguments nothing is bound, and the view stays empty.
        arguments?.run {
            val photoAlbumUrl = getString("url")
            val urlList = getStringArrayList("key_photo_image_url_list")
            val requestConfig = ImageRequestConfig.Builder().apply {
                url = photoAlbumUrl
                useLocalPlaceholder = true
                width = imageWidth
                height = imageHeight
                fadeDuration = R.drawable.user_profile_album_overlay_icon
                bitmapConfig = Bitmap.Config.ARGB_8888
            }.build()
            AvatarBinder
                    .bind(this@PhotoAlbumFragment.view?.findViewById<SimpleDraweeView>(LanlingR.id.album_view), requestConfig)
            // Both tags go on the album view, the single URL under index 14 and the full URL list
            // under index 15, so later code can read them from the view.
            CommonUtils.setTagWithKeyAndIndex(this@PhotoAlbumFragment.view?.findViewById<View>(LanlingR.id.album_view), 14, photoAlbumUrl)
            CommonUtils.setTagWithKeyAndIndex(this@PhotoAlbumFragment.view?.findViewById<View>(LanlingR.id.album_view), 15, urlList)
        }
    }
}
