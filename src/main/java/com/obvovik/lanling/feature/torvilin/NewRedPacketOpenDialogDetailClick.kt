/*
 * Opens a NewRedPacketDetailDialog for the packet shown in OpenRedPacketDialogFragment and passes
 * its id on under the same argument key.
 */
package com.obvovik.lanling.feature.torvilin

import android.view.View
import app.torvilin.dialog.NewRedPacketDetailDialog
import app.torvilin.dialog.OpenRedPacketDialogFragment
import android.os.Bundle

class NewRedPacketOpenDialogDetailClick(private val owner: OpenRedPacketDialogFragment): Function1<View, Unit> {
    override fun invoke(it: View) {
        // If the id is absent, the tap does nothing.
        val redPacketId = owner.arguments?.getString("key_red_packet_id") ?: return
        // 显示红包详情
        val bundle = Bundle()
        bundle.putString("key_red_packet_id", redPacketId)
        val dialog = NewRedPacketDetailDialog()
        dialog.arguments = bundle
        // Using the child fragment manager makes the owner dialog the parent of the detail dialog,
        // and this tap leaves the owner open.
        dialog.show(owner.childFragmentManager, NewRedPacketDetailDialog.TAG)
    }
}
