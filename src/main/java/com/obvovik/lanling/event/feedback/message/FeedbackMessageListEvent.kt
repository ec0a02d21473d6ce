package com.obvovik.lanling.event.feedback.message

import com.obvovik.base.event.BaseEventWithTag

/** A page of feedback messages was stored in the list data tagged [eventSource]. */
class FeedbackMessageListEvent(eventSource: Any) : BaseEventWithTag(eventSource)
