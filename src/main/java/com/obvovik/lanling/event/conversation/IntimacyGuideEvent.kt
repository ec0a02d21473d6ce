/*
 * Response event that reads one path string from the JSON; as a var, path can be reassigned.
 */
package com.obvovik.lanling.event.conversation

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class IntimacyGuideEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    var path: String = jsonData.optString("path")
}
