/*
 * Turns a check-entry-status response into an event and posts it once the request finishes.
 */
package com.obvovik.lanling.feature.rallalia.data

import com.obvovik.lanling.event.rallalia.RallaLiaCheckEntryStatusEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * Wraps the response's "data" object in a RallaLiaCheckEntryStatusEvent together with requestTag
 * and from.
 */
class CheckEntryStatusRequestHandler(private val requestTag: Any, private val from: String) : RequestDefaultHandler<RallaLiaCheckEntryStatusEvent, JsonData>() {
    override fun processOriginData(originData: JsonData): RallaLiaCheckEntryStatusEvent {
        return RallaLiaCheckEntryStatusEvent(requestTag, originData.optJson("data"), from)
    }

    /**
     * Posting here delivers the event to its subscribers, and requestTag lets each one match its
     * own request.
     */
    override fun onRequestFinish(event: RallaLiaCheckEntryStatusEvent?) {
        // A null event is skipped, so nothing is posted.
        event?.post()
    }
}
