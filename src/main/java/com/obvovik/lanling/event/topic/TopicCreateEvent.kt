/*
 * Reads the new topic's id and topicName from the answer once, when the event is constructed.
 */
package com.obvovik.lanling.event.topic

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/** The topic the server created. */
class TopicCreateEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val id: String = jsonData.optString("id")
    val topicName: String = jsonData.optString("topicName")
}
