/*
 * Builds FamilyBoardItem rows for one board type from the entries of the response's "list" array.
 */
package com.obvovik.lanling.event.family

import app.util.CommonUtils
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.model.FamilyBoardItem
import `in`.srain.cube.request.JsonData

class FamilyBoardListEvent(
    requestTag: Any,
    jsonData: JsonData,
    val boardType: String
) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * Each row receives its position in the list as an index, along with the event's boardType.
     */
    val list = CommonUtils.mapListIndexed(jsonData.optJson("list").toList()) { json, index -> FamilyBoardItem(index, json, boardType) }
}
