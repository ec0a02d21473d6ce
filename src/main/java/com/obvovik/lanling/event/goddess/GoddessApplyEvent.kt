/*
 * Wraps an apply response with its request tag and keeps only its reviewStatus string.
 */
package com.obvovik.lanling.event.goddess

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class GoddessApplyEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val reviewStatus: String = jsonData.optString("reviewStatus")
}
