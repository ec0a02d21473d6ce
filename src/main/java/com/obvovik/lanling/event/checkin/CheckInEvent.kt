/*
 * Wraps a check-in response by parsing the whole payload into a CheckInSuccessModel.
 */
package com.obvovik.lanling.event.checkin

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.checkin.datamodel.CheckInSuccessModel
import `in`.srain.cube.request.JsonData

class CheckInEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val model = CheckInSuccessModel(jsonData)
}
