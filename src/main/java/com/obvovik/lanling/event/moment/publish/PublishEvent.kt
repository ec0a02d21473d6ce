package com.obvovik.lanling.event.moment.publish

import app.moment.feed.item.UserFeedItem
import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

/** A moment was published; [jsonData] is the new moment, [source] the module that published it. */
class PublishEvent(jsonData: JsonData, source: String) : BaseEvent() {
    val item = UserFeedItem(jsonData, source)
}
