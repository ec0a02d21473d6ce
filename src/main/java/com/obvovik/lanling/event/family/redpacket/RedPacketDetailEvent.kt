/*
 * Parses a red-packet detail response into a user, the packet's details and the grab records,
 * mapping each row of the list array to a RedPacketGrabItem.
 */
package com.obvovik.lanling.event.family.redpacket

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User

import app.util.CommonUtils

import app.main.feature.module.family.prestige.redpacket.RedPacketDetail
import app.family.redpacket.data.RedPacketGrabItem

import `in`.srain.cube.request.JsonData

/**
 * 红包详情
 */
class RedPacketDetailEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    val user: User = User.fromJson(jsonData.optJson("user"))
    val redPacketDetail = RedPacketDetail(jsonData.optJson("redPacket"))

    val list = CommonUtils.mapList(jsonData.optJson("list")) { rowData -> RedPacketGrabItem(rowData) }
}
