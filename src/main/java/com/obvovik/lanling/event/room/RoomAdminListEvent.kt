/*
 * Maps the "administrators" entry of the JSON response into a list of UserAvatarItem at
 * construction.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent

import app.util.CommonUtils
import app.lantaren.match.UserAvatarItem

import `in`.srain.cube.request.JsonData

class RoomAdminListEvent(
    requestTag: Any,
    jsonData: JsonData
) :
    BaseJsonEvent(requestTag, jsonData) {
    val list = CommonUtils.mapList(jsonData.optJson("administrators")) { UserAvatarItem(it) }
}
