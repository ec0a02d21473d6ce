/*
 * Request handler that wraps the raw JSON response, unparsed, in an InvitationWithDrawListEvent
 * carrying the tag given at construction, then posts that event when the request finishes.
 */
package com.obvovik.lanling.feature.taldalia.data

import com.obvovik.lanling.event.taldalia.InvitationWithDrawListEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class InvitationBannerWithDrawListHandler(private val requestTag: Any) :
    RequestDefaultHandler<InvitationWithDrawListEvent, JsonData>() {
    override fun onRequestFinish(event: InvitationWithDrawListEvent?) {
        // A null event is dropped without posting.
        event?.post()
    }

    override fun processOriginData(originData: JsonData): InvitationWithDrawListEvent {
        return InvitationWithDrawListEvent(requestTag, originData)
    }
}
