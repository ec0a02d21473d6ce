/*
 * Collects the coin amount, amount and title from the dialog's edit texts and passes them with the
 * other id to `sendRedPacket`. No parsing or checks happen here, and any of the three values may
 * be null. A missing other id argument stops the send.
 */
package com.obvovik.lanling.feature.family.fragment.redpacket

import android.view.View
import android.widget.EditText
import family.redpacket.ui.RedPacketSendDialogFragment
import family.redpacket.ui.RedPacketSendDialogFragment.Companion.sendRedPacket
import com.obvovik.lanling.R

class RedPacketSendDialogSendClick(val _this: RedPacketSendDialogFragment) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // Both amounts are passed as raw strings, so an empty field arrives as `""`.
        val coinAmount = _this.requireView().findViewById<EditText>(R.id.coin_amount_edit_text).text?.toString()
        val amount = _this.requireView().findViewById<EditText>(R.id.amount_edit_text).text?.toString()
        val otherId = _this.arguments?.getString("key_red_packet_other_id") ?: return
        // An empty title falls back to the hint text
        val title =
            _this.requireView().findViewById<EditText>(R.id.title_edit_text).text?.toString().let { if (it?.isEmpty() == true) _this.requireView().findViewById<EditText>(R.id.title_edit_text).hint?.toString() else it }
        _this.sendRedPacket(coinAmount, amount, otherId, title)
    }
}
