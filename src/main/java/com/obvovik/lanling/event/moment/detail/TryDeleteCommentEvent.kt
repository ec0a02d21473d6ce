package com.obvovik.lanling.event.moment.detail

import com.obvovik.base.event.BaseEvent

/** Local event: the user asked to delete the comment [cid]. */
class TryDeleteCommentEvent(val cid: String) : BaseEvent()
