package com.obvovik.lanling.event.moment.notice

import com.obvovik.base.event.BaseEventWithTag

/** [isRead]: the loaded page ends with a notice already read. */
class LikeNoticeReadStateEvent(val isRead: Boolean, requestTag: Any) : BaseEventWithTag(requestTag)
