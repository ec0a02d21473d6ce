/*
 * Dialog listener whose primary-button click sends a POST to the account cancellation URL;
 * JsonEventRequest delivers the response as an AccountCancellationEvent.
 */
package app.dialog.entry.drawable

import e.i0.app.config.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.login.AccountCancellationEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import `in`.srain.cube.request.RequestData

class AccountCancellationListener : LanLingNormalDialog.DialogListenerAdapter() {

    override fun onPrimaryClick() {
        // Each click creates a new object as the tag, so this request's tag matches no other
        // request's tag.
        val tag = Any()
        val request = JsonEventRequest(tag, AccountCancellationEvent::class.java)
        val requestData: RequestData = request.requestData
        requestData.setRequestUrl(ApiUrls.ACCOUNT_CANCELLATION_URL)
        requestData.addPostData("action", false)
        request.enqueue()
    }

}
