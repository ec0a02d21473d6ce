/*
 * Event with only a request tag and no data of its own.
 */
package com.obvovik.lanling.event.moment.notice

import com.obvovik.base.event.EventWithRequestTag

class CommentNoticeListEvent(requestTag: Any) : EventWithRequestTag(requestTag)
