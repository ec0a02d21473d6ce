package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.model.Family
import `in`.srain.cube.request.JsonData

/**
 * The main family page: the user's own family (empty chatId when the user has none).
 */
class MainFamilyEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val myFamily: Family = Family(jsonData.optJson("myFamily"))
}
