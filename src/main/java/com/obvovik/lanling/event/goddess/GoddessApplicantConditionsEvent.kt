/*
 * Reads an applicant's verification, video call counts, review status and photo result from one
 * JSON response, and keeps the request tag through BaseJsonEvent.
 */
package com.obvovik.lanling.event.goddess

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class GoddessApplicantConditionsEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * Only the exact string "success" counts as verified; any other value gives false.
     */
    val verified: Boolean = jsonData.optString("verify") == "success"
    val videoCallNum: Int = jsonData.optInt("videoCallNum")
    val videoCallTaskNum: Int = jsonData.optInt("videoCallTaskNum")
    val reviewStatus: String = jsonData.optString("reviewStatus")
    val photoPassed: Boolean = jsonData.optBoolean("photoPassed")
}
