/*
 * Glide target that fills a StateListDrawable in two loads. The first bitmap it receives becomes
 * the unselected image. It then starts a second Glide load of url, and that load's
 * StateDrawableTarget adds the selected image and shows the drawable.
 */
package app.dialog.entry.drawable

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.ImageView
import e.i0.app.init.ActivityHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class StateDrawableLoader(val stateDrawable: StateListDrawable, val url: String, val state: Int?, val target: MainTabController, val imageView: ImageView) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmapDrawable = BitmapDrawable(resource)
        // The minus sign negates the attribute, so this entry matches only when the view is not
        // selected.
        stateDrawable.addState(intArrayOf(-android.R.attr.state_selected), bitmapDrawable)

        val requestBuilder = Glide.with(ActivityHolder.getInstance().application).asBitmap()
        requestBuilder.load(url)
        requestBuilder.into(StateDrawableTarget(stateDrawable, state, target, imageView))
    }

}
