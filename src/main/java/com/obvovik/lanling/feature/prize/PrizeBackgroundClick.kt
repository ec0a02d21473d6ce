/*
 * Click action for the prize dialog's background image that disables the image and then shows the
 * dialog's default state.
 */
package com.obvovik.lanling.feature.prize

import android.view.View
import android.widget.ImageView
import app.prize.PrizeDialogFragment
import com.obvovik.lanling.R

class PrizeBackgroundClick(
    val fragment: PrizeDialogFragment
) : Function1<View, Unit>{
    override fun invoke(it: View) {
        // The !! throws NullPointerException if rootView is null.
        fragment.rootView?.findViewById<ImageView>(R.id.background)!!.isEnabled = false
        fragment.showDefaultState()
    }

}
