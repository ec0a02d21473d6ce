/*
 * Click handler for the birth-match entry on the conversation screen. It logs an analytics event,
 * then sends a JSON request to the birth-match endpoint whose result type is
 * CongruenceFateNumEvent.
 */
package com.obvovik.lanling.feature.conversation

import android.view.View
import e.i0.app.config.ApiUrls
import app.conversation.cupid.MainConversationViewController
import app.util.CommonUtils
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.congruencefate.CongruenceFateNumEvent

class BirthMatchEntryClick(
    private val controller: MainConversationViewController
) : (View) -> Unit {

    override fun invoke(view: View) {
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("birthMatch_entry_click"))

        val requestTag = controller.requestTag
        // The request carries the controller's requestTag. The handler reads no result itself and
        // returns after enqueue.
        val request = JsonEventRequest(requestTag, CongruenceFateNumEvent::class.java)

        request.requestData.requestUrl = ApiUrls.BIRTH_MATCH_URL
        request.enqueue()
    }

}
