/*
 * Sends the account-cancellation request when the dialog's secondary button is clicked. The reply
 * arrives as an AccountCancellationEvent, which UnregisterEventHandler answers by requesting the
 * account state.
 */
package app.account.unregister

import e.i0.app.config.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.login.AccountCancellationEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class AccountCancelAction : LanLingNormalDialog.DialogListenerAdapter() {

    override fun onSecondaryClick() {
        val request = JsonEventRequest(Any(), AccountCancellationEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.ACCOUNT_CANCELLATION_URL)
        requestData.addPostData("action", true)
        request.enqueue()
    }
}
