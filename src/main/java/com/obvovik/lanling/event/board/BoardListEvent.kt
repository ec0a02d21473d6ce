package com.obvovik.lanling.event.board

import com.obvovik.base.event.BaseEventWithTag

/**
 * A board page was loaded into its ListData; the event only tells which request it answers.
 */
class BoardListEvent(requestTag: Any) : BaseEventWithTag(requestTag)
