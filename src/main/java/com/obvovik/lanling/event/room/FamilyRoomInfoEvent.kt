/*
 * Wraps a JSON response and builds a Family from its "familyInfo" object when the event is
 * constructed.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.model.Family

import `in`.srain.cube.request.JsonData

class FamilyRoomInfoEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val familyInfo = Family(jsonData.optJson("familyInfo"))
}
