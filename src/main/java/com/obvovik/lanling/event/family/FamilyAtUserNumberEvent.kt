/*
 * Reads a remaining count, remainNum, as an Int and a toast text string from a response.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class FamilyAtUserNumberEvent(
    requestTag: Any,
    jsonData: JsonData
): BaseJsonEvent(requestTag, jsonData) {

    val remainNum = jsonData.optInt("remainNum")
    val toast = jsonData.optString("toast")

}
