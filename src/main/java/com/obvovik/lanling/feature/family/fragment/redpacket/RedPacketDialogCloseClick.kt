package com.obvovik.lanling.feature.family.fragment.redpacket

import android.view.View
import family.redpacket.ui.RedPacketDialogFragment

/**
 * Click listener that only dismisses the dialog; the view is unused.
 */
class RedPacketDialogCloseClick(val _this: RedPacketDialogFragment) : Function1<View, Unit> {
    override fun invoke(it: View) {
        _this.dismiss()
    }
}
