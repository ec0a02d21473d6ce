/*
 * Exposes the reply's list array as strings, converted once at construction through asList.
 */
package com.obvovik.lanling.event.invite

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class InviteRewardSpeakerEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val list: List<String> = jsonData.optJson("list").asList()
}
