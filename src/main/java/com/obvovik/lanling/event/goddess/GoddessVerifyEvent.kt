/*
 * Here verified comes from the boolean isGoddess key, unlike the string check in
 * GoddessApplicantConditionsEvent.
 */
package com.obvovik.lanling.event.goddess

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class GoddessVerifyEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val verified: Boolean = jsonData.optBoolean("isGoddess")
}
