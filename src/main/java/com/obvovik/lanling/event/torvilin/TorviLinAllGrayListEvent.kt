/*
 * Parses a JSON array string of gray-list entries from a server reply into a list of
 * RedPacketGrayBean using fastjson.
 */
package com.obvovik.lanling.event.torvilin

import com.alibaba.fastjson.JSON
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.event.torvilin.bean.RedPacketGrayBean

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class TorviLinAllGrayListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData), Serializable {
    /**
     * Stays null when the reply has no redPacketInfoUsers text, so readers must null-check it
     * rather than expect an empty list.
     */
    var redPacketGrayBeanList: ArrayList<RedPacketGrayBean>? = null

    init {
        val redPacketInfoUsers = jsonData.optString("redPacketInfoUsers")
        // The emptiness check skips parsing entirely when the key is absent or blank.
        if (redPacketInfoUsers.isNotEmpty()) {
            // The value must be a JSON array of objects whose fields match RedPacketGrayBean.
            redPacketGrayBeanList = JSON.parseArray(jsonData.optString("redPacketInfoUsers"), RedPacketGrayBean::class.java) as ArrayList<RedPacketGrayBean>?
        }
    }
}
