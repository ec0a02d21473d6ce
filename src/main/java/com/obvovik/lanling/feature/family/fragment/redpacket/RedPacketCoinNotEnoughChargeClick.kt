package com.obvovik.lanling.feature.family.fragment.redpacket

import android.view.View
import family.redpacket.ui.RedPacketCoinNotEnoughDialog
import com.obvovik.lanling.feature.coin.fragment.CoinChargeBottomSheetDialog

/**
 * Dismisses first, then opens the coin charge sheet tagged "family_red_packet", but only while an
 * activity is attached.
 */
class RedPacketCoinNotEnoughChargeClick(val _this: RedPacketCoinNotEnoughDialog) : Function1<View, Unit> {
    override fun invoke(it: View) {
        _this.dismiss()
        _this.activity?.let {
            CoinChargeBottomSheetDialog.show(it.supportFragmentManager, "family_red_packet")
        }
    }
}
