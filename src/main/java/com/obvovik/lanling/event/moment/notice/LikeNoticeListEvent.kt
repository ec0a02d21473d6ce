/*
 * Event carrying only its request tag; it has no other payload.
 */
package com.obvovik.lanling.event.moment.notice

import com.obvovik.base.event.EventWithRequestTag

class LikeNoticeListEvent(requestTag: Any) : EventWithRequestTag(requestTag)
