/*
 * Reads verifyToken and ticketId from a full-verify response, using the JSON keys of the same
 * names.
 */
package com.obvovik.lanling.event.verify

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class GetFullVerifyTokenEvent(request: Any, jsonData: JsonData) : BaseJsonEvent(request, jsonData) {
    val verifyToken: String = jsonData.optString("verifyToken")
    val ticketId: String = jsonData.optString("ticketId")
}
