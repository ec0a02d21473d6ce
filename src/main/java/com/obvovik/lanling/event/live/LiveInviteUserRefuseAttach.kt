/*
 * Event like LiveInviteUserLiveAttach but without position; result and msg are read at
 * construction.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class LiveInviteUserRefuseAttach(
        requestTag: Any,
        jsonData: JsonData
):BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optBoolean("result")
    val msg: String = jsonData.optString("msg")
}
