/*
 * Holds the verifyToken and ticketId read from a verify-token response, the same pair the
 * full-verify event reads.
 */
package com.obvovik.lanling.event.verify

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class GetVerifyTokenEvent(request: Any, jsonData: JsonData) : BaseJsonEvent(request, jsonData) {
    val verifyToken: String = jsonData.optString("verifyToken")
    val ticketId: String = jsonData.optString("ticketId")
}
