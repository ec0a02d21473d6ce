/*
 * On a tap, opens MediaSelector with freshly created options and the fixed arguments true, 1,
 * false, 4.
 */
package com.obvovik.lanling.feature.register.fragment

import android.view.View
import com.obvovik.lanling.media.selector.MediaSelector

class AvatarClickListener : (View) -> Unit {

    override fun invoke(it: View) {
        MediaSelector.open(MediaSelector.createOptions(), true, 1, false, 4)
    }

}
