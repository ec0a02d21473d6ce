/*
 * Exposes the "cellPhone" string of a response as a read-only property.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class GetUserPhoneEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val cellPhone = jsonData.optString("cellPhone")

}
