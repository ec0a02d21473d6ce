/*
 * Turns a finished request's JSON into a list event and broadcasts it. There is no failure
 * override here, so failures are handled by the base handler.
 */
package com.obvovik.lanling.feature.family.data

import com.obvovik.lanling.event.family.FamilyVellaTroListEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/** Posts the response's "data" as a FamilyVellaTroListEvent with the request's tag. */
class VellaTroListRequestHandler(private val requestTag: Any) : RequestDefaultHandler<FamilyVellaTroListEvent, JsonData>() {
    override fun processOriginData(originData: JsonData): FamilyVellaTroListEvent {
        // Only the "data" sub-object is kept; the rest of the response is dropped.
        return FamilyVellaTroListEvent(requestTag, originData.optJson("data"))
    }

    override fun onRequestFinish(event: FamilyVellaTroListEvent) {
        event.post()
    }
}
