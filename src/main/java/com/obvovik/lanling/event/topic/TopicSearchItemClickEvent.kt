/*
 * Wraps one TopicSearchItem so listeners receive the clicked item itself.
 */
package com.obvovik.lanling.event.topic

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.topic.model.TopicSearchItem

class TopicSearchItemClickEvent(val topicSearchItem: TopicSearchItem) : BaseEvent()
