package com.obvovik.lanling.event.family

import app.util.CommonUtils
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.model.FamilyVellaTroItem
import `in`.srain.cube.request.JsonData

class FamilyVellaTroListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /** Each item gets its position in "list" as its index. */
    val list = CommonUtils.mapListIndexed(jsonData.optJson("list").toList()) { json, index -> FamilyVellaTroItem(index, json) }
}
