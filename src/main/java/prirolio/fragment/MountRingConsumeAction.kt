/*
 * When the dialog's primary button is clicked, sends a request to consume the given ring, tagged
 * with the fragment's lock and typed to deliver a UserChangeRingEvent.
 */
package prirolio.fragment

import e.i0.app.config.ApiUrls
import app.request.EventRequestFactory
import com.obvovik.lanling.event.user.UserChangeRingEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class MountRingConsumeAction(private val fragment: PriroLioRingFragment, private val ringId: String): LanLingNormalDialog.DialogListenerAdapter() {

    override fun onPrimaryClick() {
        EventRequestFactory.createRequest(fragment.lock, "requestTag", ringId, "ringId", "consume", "type", fragment.lock, UserChangeRingEvent::class.java)
                .apply {
                    // The request carries ringId and type "consume" as query data, and the
                    // change-ring URL is set before enqueue() sends it.
                    getRequestData().run {
                        addQueryData("ringId", ringId)
                        addQueryData("type", "consume")
                        setRequestUrl(ApiUrls.CHANGE_RING)
                    }
                }.enqueue()
    }
}
