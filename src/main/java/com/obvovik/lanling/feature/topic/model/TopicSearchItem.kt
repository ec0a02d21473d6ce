/*
 * Topic row for search lists, built from a server JSON object or from a just-created topic's
 * event. The event path has no description, so desc is empty there.
 */
package com.obvovik.lanling.feature.topic.model

import com.obvovik.lanling.event.topic.TopicCreateEvent
import `in`.srain.cube.request.JsonData
import java.io.Serializable
import app.list.ViewTypeItem

class TopicSearchItem : ViewTypeItem, Serializable {

    val tid: String
    val topicName: String
    val desc: String

    constructor(jsonData: JsonData) {
        this.tid = jsonData.optString("id")
        this.topicName = jsonData.optString("topicName")
        this.desc = jsonData.optString("desc")
    }

    constructor(event: TopicCreateEvent) {
        this.tid = event.id
        this.topicName = event.topicName
        this.desc = ""
    }

    override fun getViewType(): Int {
        // Every instance reports the same view type.
        return 1
    }
}
