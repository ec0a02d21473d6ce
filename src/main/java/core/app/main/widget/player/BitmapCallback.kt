package core.app.main.widget.player

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.obvovik.lanling.widget.player.FeedVideoPlayer

/** Receives a feed video's cover as a bitmap, shows it and sizes the cover from the decoded image. */
class BitmapCallback(
    private val player: FeedVideoPlayer,
    private val containerWidth: Int,
    private val containerHeight: Int
) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        player.coverView.setImageBitmap(resource)
        player.setCoverSize(resource.width, resource.height, containerWidth, containerHeight)
    }
}
