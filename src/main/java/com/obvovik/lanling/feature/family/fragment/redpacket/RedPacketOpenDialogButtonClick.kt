package com.obvovik.lanling.feature.family.fragment.redpacket

import android.view.View
import family.redpacket.ui.RedPacketOpenDialogFragment
import com.obvovik.base.model.User
import com.obvovik.lanling.event.family.redpacket.OpenRedPacketButtonClickEvent
import com.obvovik.lanling.feature.family.model.redpacket.RedPacketModel

class RedPacketOpenDialogButtonClick(val _this: RedPacketOpenDialogFragment) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // Without packet info nothing happens. Without a user, the dialog is still dismissed but no click event
        // carrying the packet's flag is posted.
        val redPacket = _this.arguments?.getSerializable("key_red_packet_info") as? RedPacketModel ?: return
        _this.dismiss()
        val user = _this.arguments?.getSerializable("user") as? User ?: return
        OpenRedPacketButtonClickEvent(redPacket.flag, user).post()
    }
}
