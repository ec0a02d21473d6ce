package com.obvovik.lanling.event.moment.detail

import app.moment.feed.item.card.MomentCommentItem
import com.obvovik.base.event.BaseEvent

/** Local event: the user tapped [comment] to reply to it. */
class TryReplyCommentEvent(val comment: MomentCommentItem) : BaseEvent()
