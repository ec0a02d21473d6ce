/*
 * Turns the reply's list array into ReceiverItem objects once, at construction, by mapping each
 * entry through CommonUtils.mapList.
 */
package com.obvovik.lanling.event.family

import app.family.model.ReceiverItem
import app.util.CommonUtils
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * One tab of the family gift receiver picker.
 */
class FamilyGiftReceiverListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val list: ArrayList<ReceiverItem> = CommonUtils.mapList(jsonData.optJson("list")) { ReceiverItem(it) }
}
