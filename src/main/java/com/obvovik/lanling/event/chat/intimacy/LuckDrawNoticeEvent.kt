/*
 * Request-tagged event whose response JSON array is turned, element by element, into
 * LuckDrawNotice objects when constructed.
 */
package com.obvovik.lanling.event.chat.intimacy

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class LuckDrawNoticeEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val list = jsonData.asList { o: JsonData -> LuckDrawNotice(o) }
}
