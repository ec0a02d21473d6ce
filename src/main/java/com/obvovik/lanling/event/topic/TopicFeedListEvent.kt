/*
 * Carries nothing but the request tag passed to its base class; the event type itself is the
 * message.
 */
package com.obvovik.lanling.event.topic

import com.obvovik.base.event.EventWithRequestTag

class TopicFeedListEvent(requestTag: Any) : EventWithRequestTag(requestTag)
