/*
 * Applies the event-bus responses for the send dialog to its SendRedPacketDialogFragment on the
 * main thread. Each handler first drops any event whose request tag is not the fragment's
 * requestTag, so responses to other requests are ignored. The prompt response fills in the hints,
 * the grab-group list with its default, and the two grab-time radio buttons. The send and error
 * responses re-enable the send button that sendRedPacket disabled. A send result either dismisses
 * the dialog or, for flag 5, shows the coin-not-enough dialog with the user's balance.
 */
package app.torvilin.dialog

import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.torvilin.TorviLinSendEvent
import com.obvovik.lanling.event.torvilin.TorviLinSendPrompEvent
import family.redpacket.ui.RedPacketCoinNotEnoughDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RedPacketSendEventHandler(private val fragment: SendRedPacketDialogFragment) : SimpleEventHandler() {


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TorviLinSendPrompEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        // Nothing changes when the response carries no bean.
        event.sendTorviLinPrompBean?.run {
            fragment.grabGroupTypes = canGrabGroupTypes
            // The first group type becomes the default selection. An empty or null list leaves the
            // selection null, so tv_grab_type keeps its layout text.
            fragment.selectedGrabGroupType = canGrabGroupTypes?.run {
                firstOrNull()
            }

            fragment.view?.findViewById<EditText>(R.id.coin_amount_edit_text)?.setHint(amountDesc)
            fragment.view?.findViewById<EditText>(R.id.amount_edit_text)?.setHint(numDesc)
            fragment.view?.findViewById<EditText>(R.id.title_edit_text)?.setHint(title)

            // tvDesc replaces the money display text only when it is present.
            if (tvDesc != null) {
                fragment.view?.findViewById<TextView>(R.id.tv_red_money_display)?.setText(tvDesc)
            }
            fragment.selectedGrabGroupType?.run {
                fragment.view?.findViewById<TextView>(R.id.tv_grab_type)
                    ?.setText(fragment.selectedGrabGroupType?.desc)
            }
            // Only the first two time types are bound, to rb_gray_one and rb_gray_two; any further
            // entries are ignored. Each button's tag holds its type object, which the fragment's
            // radio listener reads back.
            canGrabTimeTypes?.forEachIndexed { index, canGrabTimeType ->
                when (index) {
                    0 -> {
                        // The selection is set directly because checking rb_gray_one can fire the
                        // fragment's listener before the tags are stored, and that listener
                        // returns early while a tag is null.
                        fragment.selectedGrabTimeType = canGrabTimeType
                        fragment.view?.findViewById<RadioButton>(R.id.rb_gray_one)
                            ?.isChecked = true
                        fragment.view?.findViewById<RadioButton>(R.id.rb_gray_one)?.text =
                            canGrabTimeType?.desc
                        fragment.view?.findViewById<RadioButton>(R.id.rb_gray_one)?.tag =
                            canGrabTimeType
                    }
                    1 -> {
                        fragment.view?.findViewById<RadioButton>(R.id.rb_gray_two)?.text =
                            canGrabTimeType?.desc
                        fragment.view?.findViewById<RadioButton>(R.id.rb_gray_two)?.tag =
                            canGrabTimeType
                    }
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TorviLinSendEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }

        // The button is re-enabled on any matching result, success or not, so the user can try
        // again.
        fragment.view?.findViewById<Button>(R.id.send_button)?.setEnabled(true)
        val torviLinSendEvent = event.torviLinSendEvent
        // Success closes the dialog, and flag 5 opens the coin-not-enough dialog as a child with
        // userBalance. Any other flag leaves the dialog open with no further action here.
        when {
            torviLinSendEvent.success -> fragment.dismiss()
            torviLinSendEvent.flag == 5 ->
                RedPacketCoinNotEnoughDialog.show(fragment.childFragmentManager, torviLinSendEvent.userBalance)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ErrorMessageEvent) {
        // An error for this request only restores the send button.
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        fragment.view?.findViewById<Button>(R.id.send_button)?.setEnabled(true)

    }
}
