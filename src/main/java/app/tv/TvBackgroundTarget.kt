/*
 * Glide target that sets a loaded drawable as the background, not the image, of the bg view in
 * HowToBeOnTVActivity.
 */
package app.tv

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.ontv.HowToBeOnTVActivity

class TvBackgroundTarget(private val activity: HowToBeOnTVActivity) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        activity.findViewById<ImageView>(R.id.bg).let {
            it.background = resource
        }
    }

    /**
     * Does nothing, so the drawable stays set on the view after clearing.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
