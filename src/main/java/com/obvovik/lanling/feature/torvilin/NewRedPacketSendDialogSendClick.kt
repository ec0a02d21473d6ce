/*
 * Gathers the send form and calls sendRedPacket. It passes both amounts as unchecked strings, the
 * other id from arguments, and the title, using the title field's hint when the title is empty.
 */
package com.obvovik.lanling.feature.torvilin

import android.view.View
import android.widget.EditText
import com.obvovik.lanling.R
import app.torvilin.dialog.SendRedPacketDialogFragment

class NewRedPacketSendDialogSendClick(private val owner: SendRedPacketDialogFragment): Function1<View, Unit> {

    override fun invoke(it: View) {
        val coinAmount = owner.view?.findViewById<EditText>(R.id.coin_amount_edit_text)!!.text?.toString()
        val amount = owner.view?.findViewById<EditText>(R.id.amount_edit_text)!!.text?.toString()
        // The view lookups run before this line, so a missing view throws before a missing id can
        // return quietly.
        val otherId = owner.arguments?.getString("key_red_packet_other_id") ?: return
        // 标题为空时使用提示文字
        val title = owner.view?.findViewById<EditText>(R.id.title_edit_text)!!.text?.ifEmpty { null }
            ?.toString() ?: owner.view?.findViewById<EditText>(R.id.title_edit_text)!!.hint?.toString()
        // 付出红包
        owner.sendRedPacket(coinAmount, amount, otherId, title)
    }
}
