/*
 * Receives event-bus replies for RedPacketSendDialogFragment on the main thread and applies them
 * to its views. Each handler first drops events whose request tag is not the fragment's lock.
 */
package family.redpacket.ui

import android.widget.Button
import android.widget.EditText
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.family.redpacket.RedPacketBasicPromptEvent
import com.obvovik.lanling.event.family.redpacket.SendRedPacketEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RedPacketSendEventHandler(val fragment: RedPacketSendDialogFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RedPacketBasicPromptEvent) {
        if (event.isNotFromThisRequestTag(fragment.lock)) return
        fragment.view!!.findViewById<EditText>(id.coin_amount_edit_text).hint = event.amountDesc
        fragment.view!!.findViewById<EditText>(id.amount_edit_text).hint = event.numDesc
        fragment.view!!.findViewById<EditText>(id.title_edit_text).hint = event.title
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SendRedPacketEvent) {
        if (event.isNotFromThisRequestTag(fragment.lock)) return
        // Re-enabling comes first so the user can retry on any outcome that leaves the form open.
        fragment.view!!.findViewById<Button>(id.send_button).isEnabled = true
        // A sendable result closes the form; error type 5 opens RedPacketCoinNotEnoughDialog in
        // the child fragment manager with the event's message; any other result just leaves the
        // form open.
        if (event.model.canSend) fragment.dismiss() else if (event.model.errorType == 5) {
            RedPacketCoinNotEnoughDialog.show(fragment.childFragmentManager, event.model.errorCodeMessage)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ErrorMessageEvent) {
        if (event.isNotFromThisRequestTag(fragment.lock)) return
        // A failed request only restores the send button that sendRedPacket disabled.
        fragment.view!!.findViewById<Button>(id.send_button).isEnabled = true
    }
}
