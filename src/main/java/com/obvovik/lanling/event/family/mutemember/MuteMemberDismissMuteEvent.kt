/*
 * Wraps an unmute response with its success flag; the family and member ids come from the caller,
 * not the JSON.
 */
package com.obvovik.lanling.event.family.mutemember

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class MuteMemberDismissMuteEvent(
    requestTag: Any,
    jsonData: JsonData,
    val familyId: String,
    val muteUid: String
) : BaseJsonEvent(requestTag, jsonData) {

    val success: Boolean = jsonData.optBoolean("success")

}
