/*
 * Pairs a request tag with a search keyword and a created flag, both fixed at construction.
 */
package com.obvovik.lanling.event.topic

import com.obvovik.base.event.EventWithRequestTag

class TopicSearchEvent(
        requestTag: Any,
        val keyword: String,
        val created: Boolean,
) : EventWithRequestTag(requestTag)
