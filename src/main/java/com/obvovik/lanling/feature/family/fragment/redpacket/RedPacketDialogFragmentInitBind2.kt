package com.obvovik.lanling.feature.family.fragment.redpacket

import android.view.View
import family.redpacket.ui.RedPacketDialogFragment

/**
 * Click listener that only calls S on the dialog; the view is unused.
 */
class RedPacketDialogFragmentInitBind2(val _this: RedPacketDialogFragment) : Function1<View, Unit> {
    override fun invoke(it: View) {
        _this.dismiss()
    }
}
