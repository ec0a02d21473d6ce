/*
 * Answers the withdrawal protocol dialog. Declining, by the close or the secondary button,
 * unchecks the protocol checkbox and finishes the exchange screen. Agreeing records the agreement
 * with the server and checks the box.
 */
package coin.dialog

import android.widget.CheckBox
import e.i0.app.config.ApiUrls
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.coin.activity.CoinExchangeDetailActivity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class WithdrawProtocolDialogListener(val activity: CoinExchangeDetailActivity) : LanLingNormalDialog.DialogListener{

    override fun onCloseClick() {
        activity.findViewById<CheckBox>(R.id.withdraw_protocol).isChecked = false
        activity.finish()
    }

    override fun onSecondaryClick() {
        activity.findViewById<CheckBox>(R.id.withdraw_protocol).isChecked = false
        activity.finish()
    }

    override fun onPrimaryClick() {
        // The tag is a new object that no screen holds, and the reply type is NoReceiverJsonEvent.
        JsonEventRequest(Any(), NoReceiverJsonEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.agreeProtocolUrl)
        }.enqueue()
        // The box is checked at once, before the server answers.
        activity.findViewById<CheckBox>(R.id.withdraw_protocol).isChecked = true
    }
}
