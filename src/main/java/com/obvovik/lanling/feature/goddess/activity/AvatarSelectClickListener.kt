/*
 * On tap, requests an image selection with a 160 by 208 output that is not written to the
 * database.
 */
package com.obvovik.lanling.feature.goddess.activity

import android.view.View
import com.obvovik.lanling.media.selector.MediaSelector
import kotlin.jvm.functions.Function1

internal object AvatarSelectClickListener : Function1<View, Unit> {
    override fun invoke(it: View) {
        MediaSelector.instance.makeSelectImageRequest(writeToDb = false, outputXSize = 160, outputYSize = 208, 10)
    }
}
