package com.obvovik.lanling.feature.family.fragment.redpacket

import android.view.View
import family.redpacket.ui.RedPacketSendDialogFragment

/**
 * Click listener that only dismisses the dialog; the view is unused.
 */
class RedPacketSendDialogCloseClick(val _this: RedPacketSendDialogFragment) : Function1<View, Unit> {
    override fun invoke(it: View) {
        _this.dismiss()
    }
}
