/*
 * Reads the entire response payload, not a nested key, as a list of strings.
 */
package com.obvovik.lanling.event.mine

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class HomeDialogListEvent (requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val listDialog = jsonData.asList<String>()
}
