package com.obvovik.lanling.feature.family.fragment.redpacket

import android.view.View
import family.redpacket.ui.RedPacketOpenDialogFragment

/**
 * Click listener that only dismisses the dialog; the view is unused.
 */
class RedPacketOpenDialogCloseClick(val _this: RedPacketOpenDialogFragment) : Function1<View, Unit> {
    override fun invoke(it: View) {
        _this.dismiss()
    }
}
