/*
 * A Glide target that sets the loaded drawable as a view's background. When the load is cleared,
 * the last background stays in place.
 */
package app.room.effect

import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ViewBackgroundTarget(private val view: View) : CustomTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        this.view.background = resource
    }

    override fun onLoadCleared(drawable: Drawable?) {
    }
}
