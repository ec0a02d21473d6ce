package com.obvovik.lanling.event.feedback.history

import com.obvovik.base.event.BaseEventWithTag

/** A page of feedback history was stored in the list data tagged [eventSource]. */
class FeedbackHistoryListEvent(eventSource: Any) : BaseEventWithTag(eventSource)
