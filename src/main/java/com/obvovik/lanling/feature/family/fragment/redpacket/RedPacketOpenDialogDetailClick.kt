/*
 * Opens a `RedPacketDetailDialog` for the same packet id. It is shown in this dialog's child
 * fragment manager under `RedPacketDetailDialog.TAG`. If the arguments have no packet id, nothing
 * happens.
 */
package com.obvovik.lanling.feature.family.fragment.redpacket

import android.os.Bundle
import android.view.View
import family.redpacket.ui.RedPacketDetailDialog
import family.redpacket.ui.RedPacketOpenDialogFragment

class RedPacketOpenDialogDetailClick(val _this: RedPacketOpenDialogFragment) : Function1<View, Unit> {
    override fun invoke(it: View) {
        val redPacketId = _this.arguments?.getString("key_red_packet_id") ?: return
        val fragmentManager = _this.childFragmentManager
        val bundle = Bundle()
        bundle.putString("key_red_packet_id", redPacketId)
        val dialog = RedPacketDetailDialog()
        dialog.arguments = bundle
        dialog.show(fragmentManager, RedPacketDetailDialog.TAG)
    }
}
