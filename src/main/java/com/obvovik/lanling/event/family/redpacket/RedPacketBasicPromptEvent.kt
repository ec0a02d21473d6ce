/*
 * Parses the red-packet prompt response into three display strings: amount description, count
 * description and title.
 */
package com.obvovik.lanling.event.family.redpacket

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class RedPacketBasicPromptEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    val amountDesc: String = jsonData.optString("amountDesc")
    val numDesc: String = jsonData.optString("numDesc")
    val title: String = jsonData.optString("title")
}
