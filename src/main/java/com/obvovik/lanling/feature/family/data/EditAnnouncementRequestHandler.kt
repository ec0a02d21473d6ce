/*
 * Handles the answer to an announcement edit, so that listeners get both the server's result and
 * the exact text that was submitted.
 */
package com.obvovik.lanling.feature.family.data

import com.obvovik.lanling.event.family.edit.FamilyEditAnnouncementEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/** Posts a FamilyEditAnnouncementEvent with the response's "data" and the announcement that was sent. */
class EditAnnouncementRequestHandler(private val requestTag: Any, private val announcement: String) : RequestDefaultHandler<FamilyEditAnnouncementEvent, JsonData>() {
    /**
     * The event built here is the one the base handler passes to onRequestFinish, which posts it.
     */
    override fun processOriginData(originData: JsonData): FamilyEditAnnouncementEvent {
        return FamilyEditAnnouncementEvent(requestTag, originData.optJson("data"), announcement)
    }

    override fun onRequestFinish(event: FamilyEditAnnouncementEvent) {
        event.post()
    }
}
