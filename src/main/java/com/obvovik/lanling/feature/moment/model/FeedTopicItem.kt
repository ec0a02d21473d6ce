/*
 * Parses a topic's id and name from JsonData, and every item reports view type 0 to a multi-type
 * list.
 */
package com.obvovik.lanling.feature.moment.model

import `in`.srain.cube.request.JsonData
import java.io.Serializable
import app.list.ViewTypeItem

class FeedTopicItem(jsonData: JsonData) : ViewTypeItem, Serializable {

    val id: String = jsonData.optString("id")
    val topicName: String = jsonData.optString("topicName")

    override fun getViewType(): Int {
        return 0
    }
}
