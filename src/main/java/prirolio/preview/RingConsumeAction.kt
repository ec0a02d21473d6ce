/*
 * When the dialog's primary button is clicked, sends a request to consume the given ring, tagged
 * with PreviewDecorateDialog's requestTag and typed to deliver a UserChangeRingEvent.
 */
package prirolio.preview

import e.i0.app.config.ApiUrls
import app.request.EventRequestFactory
import com.obvovik.lanling.event.user.UserChangeRingEvent
import com.obvovik.lanling.feature.prirolio.dialog.PreviewDecorateDialog
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

/**
 * description 戒指选择
 */
class RingConsumeAction(private val dialog: PreviewDecorateDialog, private val ringId: String): LanLingNormalDialog.DialogListenerAdapter() {

    override fun onPrimaryClick() {
        // A UserChangeRingEvent reaching PreviewDecorateEventHandler dismisses the preview dialog
        // whatever its content.
        EventRequestFactory.createRequest(dialog.requestTag, "requestTag", ringId, "ringId", "consume", "type", dialog.requestTag, UserChangeRingEvent::class.java)
                .apply {
                    // ringId and type "consume" are added as query data and the change-ring URL is
                    // set before enqueue().
                    getRequestData().run {
                        addQueryData("ringId", ringId)
                        addQueryData("type", "consume")
                        setRequestUrl(ApiUrls.CHANGE_RING)
                    }
                }.enqueue()
    }
}
