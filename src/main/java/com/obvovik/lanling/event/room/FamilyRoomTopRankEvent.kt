/*
 * Treats the whole JSON payload as a list, not a named field, and maps each entry to a
 * RoomRankItem at construction.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent

import app.util.CommonUtils

import `in`.srain.cube.request.JsonData

class FamilyRoomTopRankEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val rankList = CommonUtils.mapList(jsonData.toList()) { RoomRankItem(it) }
}
