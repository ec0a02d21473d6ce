/*
 * Exposes the "result" flag of a family ban response under the name success.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class FamilyBanUserEvent(requestTag: Any, jsonData: JsonData): BaseJsonEvent(requestTag, jsonData) {
    val success = jsonData.optBoolean("result")
}
