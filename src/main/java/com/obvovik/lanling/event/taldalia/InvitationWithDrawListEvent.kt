/*
 * Collects withdrawal entries as strings from the nested data.result array of the response.
 */
package com.obvovik.lanling.event.taldalia

import com.obvovik.base.event.EventWithRequestTag
import `in`.srain.cube.request.JsonData

/**
 * Only the request tag goes to the base class; the JSON is read here and not kept.
 */
class InvitationWithDrawListEvent(requestTag: Any, jsonData: JsonData) :
    EventWithRequestTag(requestTag) {
    val list: List<String> = jsonData.optJson("data").optJson("result").asList()
}
