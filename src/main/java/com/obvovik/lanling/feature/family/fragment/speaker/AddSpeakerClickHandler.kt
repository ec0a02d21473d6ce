/*
 * Sends a request to add a family speaker message, posting the family id, the typed text and the
 * dialog's selected speaker type. The request is typed with AddSpeakerEvent.
 */
package com.obvovik.lanling.feature.family.fragment.speaker

import android.view.View
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.speaker.AddSpeakerEvent
import e.i0.app.config.ApiUrls

class AddSpeakerClickHandler(private val dialog: SpeakerBottomDialogFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // If family_id is missing, the button stays enabled and nothing is sent.
        val familyId = dialog.arguments?.getString("family_id") ?: return
        // Disabled before sending so that repeated taps cannot enqueue duplicate requests; nothing
        // in this handler enables it again.
        view.isEnabled = false
        val requestTag = dialog.requestTag
        val message = dialog.inputEditText?.text.toString()
        val type = dialog.selectedSpeaker
        val request = JsonEventRequest(requestTag, AddSpeakerEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.ADD_FAMILY_SPEAKER)
        requestData.addPostData("familyId", familyId)
        requestData.addPostData("message", message)
        requestData.addPostData("type", type)
        request.enqueue()
    }
}
