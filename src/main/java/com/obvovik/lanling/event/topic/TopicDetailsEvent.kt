package com.obvovik.lanling.event.topic

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import `in`.srain.cube.request.JsonData

/** A topic's name and description, with the header background image URL. */
class TopicDetailsEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val topicItem = TopicSearchItem(jsonData)
    val background: String = jsonData.optString("background")
}
