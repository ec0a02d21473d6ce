/*
 * Sends the dismiss-relation request when the confirmation's primary button is pressed. It tags
 * the request with the ring dialog's requestTag, so DivorceEventHandler recognises the
 * UserDismissRelation response and closes that dialog.
 */
package app.user.ring.dialog

import e.i0.app.config.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.user.UserDismissRelation
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

internal class DivorceConfirmCallback(private val dialog: ChangeRingDialog) : LanLingNormalDialog.DialogListenerAdapter() {

    override fun onPrimaryClick() {
        val request = JsonEventRequest(dialog.requestTag, UserDismissRelation::class.java)
        request.requestData.setRequestUrl(ApiUrls.dismissRelationUrl)
        request.enqueue()
    }
}
