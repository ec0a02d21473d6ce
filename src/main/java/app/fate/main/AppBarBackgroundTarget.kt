/*
 * Takes a drawable loaded by Glide and sets it as the background of the fragment's app bar layout.
 * Clearing the load does nothing, so the current background stays in place.
 */
package app.fate.main

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.fate.MainFateWrapperController

class AppBarBackgroundTarget(private val controller: MainFateWrapperController) : CustomTarget<Drawable>() {
    override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
        // The !! throws when the fragment has no view, because the ?. call then yields null.
        controller.fragment.view?.findViewById<AppBarLayout>(R.id.app_bar_layout)!!.background = drawable
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
