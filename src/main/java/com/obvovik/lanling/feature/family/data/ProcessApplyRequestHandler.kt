package com.obvovik.lanling.feature.family.data

import com.obvovik.lanling.event.family.FamilyProcessApplyEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * Posts a FamilyProcessApplyEvent with the response's "data" plus the uid and action the request
 * was sent for.
 */
class ProcessApplyRequestHandler(private val requestTag: Any, private val uid: String, private val action: String) : RequestDefaultHandler<FamilyProcessApplyEvent, JsonData>() {
    override fun processOriginData(originData: JsonData): FamilyProcessApplyEvent {
        return FamilyProcessApplyEvent(requestTag, originData.optJson("data"), uid, action)
    }

    override fun onRequestFinish(event: FamilyProcessApplyEvent) {
        event.post()
    }
}
