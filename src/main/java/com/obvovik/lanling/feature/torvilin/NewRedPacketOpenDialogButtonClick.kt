/*
 * Handles the open button of OpenRedPacketDialogFragment. A TorviLinOpenResultEvent must be stored
 * under "key_red_packet_info". If it is, the handler dismisses the dialog and then posts
 * OpenRedPacketButtonClickEvent with 0 and the User from the "user" argument.
 */
package com.obvovik.lanling.feature.torvilin

import android.view.View
import com.obvovik.base.model.User
import com.obvovik.lanling.event.family.redpacket.OpenRedPacketButtonClickEvent
import com.obvovik.lanling.event.torvilin.TorviLinOpenResultEvent
import app.torvilin.dialog.OpenRedPacketDialogFragment

class NewRedPacketOpenDialogButtonClick(private val owner: OpenRedPacketDialogFragment): Function1<View, Unit> {
    override fun invoke(it: View) {
        // Without a TorviLinOpenResultEvent argument the tap does nothing, and the dialog stays
        // open.
        val msg = when (val arg = owner.arguments?.getSerializable("key_red_packet_info")) {
            is TorviLinOpenResultEvent -> arg
            else -> {
                return
            }
        }
        // 关闭当前对话框
        owner.dismiss()
        // If "user" is missing or is not a User, the dialog is already dismissed but no event is
        // posted.
        val user = owner.arguments?.getSerializable("user") as? User ?: return
        OpenRedPacketButtonClickEvent(0, user).post()
    }
}
