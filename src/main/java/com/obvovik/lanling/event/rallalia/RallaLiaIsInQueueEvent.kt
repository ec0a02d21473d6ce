/*
 * Carries the isInQueue flag from a response, read once when the event is constructed.
 */
package com.obvovik.lanling.event.rallalia

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class RallaLiaIsInQueueEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    @JvmField val isInQueue = jsonData.optBoolean("isInQueue")
}
