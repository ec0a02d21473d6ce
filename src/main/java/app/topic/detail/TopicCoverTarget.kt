package app.topic.detail

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.obvovik.lanling.feature.topic.activity.TopicDetailActivity
import app.util.CommonUtils
import `in`.srain.cube.util.LocalDisplay

class TopicCoverTarget(val activity: TopicDetailActivity) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The width is LocalDisplay.SCREEN_WIDTH_PIXELS and the height a fixed 184dp, whatever the source aspect ratio. Passing
        // true turns on filtering while scaling.
        val scaledBitmap = Bitmap.createScaledBitmap(
            resource,
            LocalDisplay.SCREEN_WIDTH_PIXELS,
            CommonUtils.dpToPx(184).toInt(),
            true
        )

        val bitmapDrawable =
            BitmapDrawable(activity.viewBinding.headerBackground.resources, scaledBitmap)
        // The bounds match the scaled bitmap, so the drawable keeps the same pixel size.
        bitmapDrawable.setBounds(0, 0, scaledBitmap.width, scaledBitmap.height)
        activity.viewBinding.headerBackground.background = bitmapDrawable
    }
}
