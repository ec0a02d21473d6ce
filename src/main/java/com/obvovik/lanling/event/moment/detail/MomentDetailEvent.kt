package com.obvovik.lanling.event.moment.detail

import app.moment.feed.item.UserFeedItem
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/** [jsonData] is the response's "data": the moment with its author. */
class MomentDetailEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val moment = UserFeedItem(jsonData, "detail")
}
