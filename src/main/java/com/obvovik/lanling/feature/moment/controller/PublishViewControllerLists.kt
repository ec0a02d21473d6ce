package com.obvovik.lanling.feature.moment.controller

import app.list.MultiTypeAdapter
import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import moment.publish.PublishData

/** The lists the topic clean button empties: the picked topic ids and the topic rows. */
internal val PublishData.mediaList: MutableList<String>
    get() = topicIds

internal val MultiTypeAdapter<TopicSearchItem>.topics: MutableList<TopicSearchItem>
    get() = items
