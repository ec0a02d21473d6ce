/*
 * Handles a tap on the check-in dialog's button. It disables the button, enqueues a JSON request
 * to the check-in URL with the dialog's requestTag, and then logs that the request started.
 */
package com.obvovik.lanling.feature.checkin

import android.view.View
import android.widget.Button
import checkin.dialog.CheckInDialogFragment
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.checkin.CheckInEvent
import e.i0.app.config.ApiUrls
import app.util.CommonUtils
import app.request.EventRequestFactory

class CheckInButtonClick(private val fragment: CheckInDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        // The button is disabled before the request goes out so repeated taps cannot enqueue
        // duplicate check-ins. This class never re-enables it.
        fragment.view?.findViewById<Button>(R.id.check_in_button)?.isEnabled = false
        val request: JsonEventRequest<*> =
            EventRequestFactory.create(fragment.requestTag, "requestTag", fragment.requestTag, CheckInEvent::class.java)
        val data = request.requestData
        request.setPostEventWhenFail(true)
        data.requestUrl = ApiUrls.CHECK_IN_URL
        request.enqueue()

        // This runs right after enqueue, so the event marks a sent request, not a successful one.
        CommonUtils.logBundleWrapper(
            CommonUtils.createBundleWrapper(
                "check_in_dialog_check_in_request_start"
            )
        )
    }
}
