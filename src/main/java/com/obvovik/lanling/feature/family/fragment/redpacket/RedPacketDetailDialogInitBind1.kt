package com.obvovik.lanling.feature.family.fragment.redpacket

import android.view.View
import family.redpacket.ui.RedPacketDetailDialog

/**
 * Click listener that only calls S on the dialog; the view is unused.
 */
class RedPacketDetailDialogInitBind1(val _this: RedPacketDetailDialog) : Function1<View, Unit> {
    override fun invoke(it: View) {
        _this.dismiss()
    }
}
