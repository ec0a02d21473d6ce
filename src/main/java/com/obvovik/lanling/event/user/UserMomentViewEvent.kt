/*
 * Reads the data array as strings and wraps each one in an ImageItem when the event is
 * constructed.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent

import app.util.CommonUtils
import app.room.model.ImageItem

import `in`.srain.cube.request.JsonData

/**
 * 我的瞬间数据
 */
class UserMomentViewEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val list =
        CommonUtils.mapList(jsonData.optJson("data").asList<String>()) { json -> ImageItem(json) }
}
