/*
 * Tells the user that their coins do not cover a red packet. It shows the total balance, a fee
 * amount and a free amount taken from a SendRedPacketModel.UserBalance. show() stores the balance
 * as a serializable argument, and onViewCreated reads it back to build the three texts.
 * applyRelativeSize enlarges the first space-padded run of digits so the number stands out. Close
 * only dismisses, while the charge button opens the recharge screen and then dismisses.
 */
package family.redpacket.ui

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.base.dialog.PriorityDialogFragment
import app.coin.IntegratedRecharge
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.model.SendRedPacketModel
import kotlinx.android.synthetic.main.family_red_packet_coin_not_enough.*
import java.util.regex.Pattern
import app.util.CommonUtils.getColorRes
import app.util.CommonUtils.onClick

/**
 * 发红包的时候，钱不够所使用的dialog
 */
class RedPacketCoinNotEnoughDialog: PriorityDialogFragment() {

    companion object {
        val TAG: String = RedPacketCoinNotEnoughDialog::class.java.simpleName
        private const val KEY_ALL_BALANCE = "key_family_red_packet_balance"

        /**
         * 使用一个方法，给 dialog 设置好参数
         */
        fun show(fragmentManager: FragmentManager, balance: SendRedPacketModel.UserBalance) {
            // Passing the balance through arguments keeps it available when the FragmentManager
            // recreates the dialog.
            val dialog = RedPacketCoinNotEnoughDialog().apply {
                arguments = Bundle().apply { putSerializable(KEY_ALL_BALANCE, balance) }
            }
            dialog.show(fragmentManager, TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a full-screen dimmed style with no title bar.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.family_red_packet_coin_not_enough, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        close.onClick {
            dismissAllowingStateLoss()
        }
        charge_button.onClick {
            activity?.let {
                IntegratedRecharge.startIntegratedRechargeActivity(it, "family_monkey_coin_not_enough_dialog")
            }
            // Dismisses even when there is no activity to start recharge from.
            safeDismiss()
        }
        // If the argument is missing or of another type, both buttons still work but the three
        // texts keep their layout defaults.
        val userBalance = arguments?.getSerializable(KEY_ALL_BALANCE) as? SendRedPacketModel.UserBalance ?: return
        // The pattern needs at least one space on each side of the digits, so in a text such as
        // "Balance 120 coins" the span covers " 120 ". Because the digits are optional, a double
        // space earlier in the string would match first.
        balance_desc.text = SpannableString(getString(R.string.family_red_packet_coin_not_enough_dialog_balance_desc, userBalance.allBalance.toString())).apply { applyRelativeSize(this, " +[0-9]* +") }
        val perfix = getString(R.string.family_red_packet_coin_not_enough_dialog_fee_amount_prefix)
        val suffix = getString(R.string.family_red_packet_coin_not_enough_dialog_fee_amount, userBalance.feeBalance.toString())
        fee_amount.text = SpannableString("$perfix $suffix").apply {
            // The colour runs from the end of the prefix to the end of the text, so it covers the
            // separating space and the whole fee part. For example, a 3-character prefix colours
            // characters 3 to length.
            setSpan(ForegroundColorSpan(getColorRes(R.color.coin_charge_item_price)), perfix.length, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            applyRelativeSize(this, " +[0-9]* +")
        }
        // The free amount is plain text with no colour or size span.
        free_amount.text = getString(R.string.family_red_packet_coin_not_enough_dialog_free_amount, userBalance.freeBalance.toString())
    }

    /**
     * Only the first match is enlarged, to 1.43 times the normal size. The same SpannableString is
     * changed in place and also returned.
     */
    fun applyRelativeSize(spannableString: SpannableString, pattern: String): SpannableString {
        val matcher = Pattern.compile(pattern).matcher(spannableString)
        if (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            spannableString.setSpan(RelativeSizeSpan(1.43f), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }
}
