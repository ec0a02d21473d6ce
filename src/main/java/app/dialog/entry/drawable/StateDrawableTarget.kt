/*
 * Second stage of the StateDrawableLoader chain: it adds the loaded bitmap as the selected-state
 * image, then puts the finished StateListDrawable on the ImageView.
 */
package app.dialog.entry.drawable

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class StateDrawableTarget(val stateDrawable: StateListDrawable, val state: Int?, val target: MainTabController, val imageView: ImageView) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmapDrawable = BitmapDrawable(resource)
        stateDrawable.addState(intArrayOf(android.R.attr.state_selected), bitmapDrawable)

        // The drawable is also stored as the controller's messageIconDrawable only when state is
        // 3; a null state never matches.
        if (state == 3) {
            target.messageIconDrawable = stateDrawable
        }

        imageView.setImageDrawable(stateDrawable)
    }

}
