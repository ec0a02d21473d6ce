/*
 * Shows a prize dialog built from two string arguments: a key that picks the coin or cash layout,
 * and a JSON string with amount, text, tip and type. If either argument is missing, the views keep
 * their layout defaults. Close, background and the do-not-remind controls are still wired in that
 * case. The do-not-remind choice is held only in the checkbox's selected flag.
 */
package app.prize

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.weldeto.haitangjiaoyou.R
import app.base.dialog.PriorityDialogFragment
import app.track.ClickTracker
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData
import kotlinx.android.synthetic.main.dialog_prize.*

class PrizeDialogFragment : PriorityDialogFragment() {

    // Holds the "text" field from the parsed JSON, and stays empty when either argument is absent.
    var text: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val key = arguments?.getString("key_prize_key")
        if (key != null) {
            val dataStr = arguments?.getString("key_prize_json_data")
            if (dataStr != null) {
                val jsonData = JsonData.create(dataStr)
                // Only the exact key "coinPrize" gets the coin icon and the coin string; every
                // other key takes the cash branch.
                val isCoin = key == "coinPrize"
                coin_desc.setCompoundDrawablesRelativeWithIntrinsicBounds(if (isCoin) R.drawable.icon_coin_big else 0, 0, 0, 0)
                if (isCoin) {
                    coin_desc.text = getString(R.string.prize_coin_desc, jsonData.optString("amount"))
                    coin_desc.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_coin_big, 0, 0, 0)
                } else {
                    val spannableStr = SpannableString(getString(R.string.prize_cash_desc, jsonData.optString("amount")))
                    Log.w("BuglyLogUtil", "class: PrizeDialogFragment  ,key: setSpan  ,line: 67")
                    // The last two characters are drawn at half size and the rest at 1.5 times.
                    // For a 6-character string, indices 0 to 3 are enlarged and 4 to 5 are shrunk.
                    spannableStr.setSpan(RelativeSizeSpan(1.5f), 0, spannableStr.length - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    spannableStr.setSpan(RelativeSizeSpan(0.5f), spannableStr.length - 2, spannableStr.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    coin_desc.text = spannableStr
                    coin_desc.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
                text = jsonData.optString("text")
                title.text = jsonData.optString("text")
                desc.text = jsonData.optString("tip")
                // The do-not-remind checkbox and its label appear only for type "sollatix".
                val isSollatix = jsonData.optString("type") == "sollatix"
                do_not_remind_desc.visibility = if (isSollatix) View.VISIBLE else View.GONE
                do_not_remind_check_view.visibility = if (isSollatix) View.VISIBLE else View.GONE
            }
        }
        CommonUtils.setOnClickListener(close) {
            dismiss()
        }
        CommonUtils.setOnClickListener(background) {
            dismiss()
        }
        CommonUtils.setOnClickListener(do_not_remind_check_view) {
            do_not_remind_check_view.isSelected = !do_not_remind_check_view.isSelected
        }
        do_not_remind_desc.setOnClickListener {
            ClickTracker.trackViewOnClick(it)
            // Tapping the label toggles the checkbox by reusing the checkbox's own click handler.
            do_not_remind_check_view.performClick()
        }
    }

    // Shows the coin and tip rows and hides both do-not-remind views; it changes no text.
    fun showDefaultState() {
        coin_desc.visibility = View.VISIBLE
        desc.visibility = View.VISIBLE
        do_not_remind_check_view.visibility = View.GONE
        do_not_remind_desc.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets a full-screen dim style with no title bar, here in onCreate so it applies before
        // the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.dialog_prize, container, false)
    }

    companion object {
        val TAG = PrizeDialogFragment::class.java.simpleName
    }
}
