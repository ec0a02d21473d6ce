/*
 * Converts the response's "list" entry to a list with toList, then maps each entry to a
 * ChestReceiveInfo through CommonUtils.mapList.
 */
package com.obvovik.lanling.event.family

import app.util.CommonUtils
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class ChestReceiveRecordEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val list = CommonUtils.mapList(jsonData.optJson("list").toList()) { item -> ChestReceiveInfo(item) }
}
