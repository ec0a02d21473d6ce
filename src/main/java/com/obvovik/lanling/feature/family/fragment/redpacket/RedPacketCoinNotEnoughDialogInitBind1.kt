package com.obvovik.lanling.feature.family.fragment.redpacket

import android.view.View
import family.redpacket.ui.RedPacketCoinNotEnoughDialog

/**
 * Click listener that only calls S on the dialog; the view is unused.
 */
class RedPacketCoinNotEnoughDialogInitBind1(val _this: RedPacketCoinNotEnoughDialog) : Function1<View, Unit> {
    override fun invoke(it: View) {
        _this.dismiss()
    }
}
