package com.obvovik.lanling.event.moment.detail

import app.moment.feed.item.card.ActiveUserItem
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/** [jsonData] is the response's "data": the liking user. */
class LikeMomentEvent(requestTag: Any, val fid: String, val uid: String, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val likeItem = ActiveUserItem(jsonData)
}
