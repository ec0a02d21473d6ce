/*
 * Parses the invite-mic list reply: the online count sits at the top level, while the user page
 * and its hasNext flag sit inside userInfo.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent


import `in`.srain.cube.request.JsonData
import app.util.CommonUtils.mapList

/**
 * 邀请麦列表请求返回
 */
class LiveRoomInviteListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val onlineCount = jsonData.optInt("onlineCount")
    //userInfo作为userList的父节点
    private val userInfoJson: JsonData = jsonData.optJson("userInfo")
    /**
     * userInfoJson must stay declared above this line, since Kotlin initialises properties in
     * declaration order.
     */
    val userList: List<InviteUser> = mapList(userInfoJson.optJson("list")) { InviteUser(it) }
    val hasNext = userInfoJson.optBoolean("hasNext")
}
