package com.obvovik.lanling.event.board

import com.obvovik.base.event.BaseEventWithTag

/**
 * A week-star page was loaded into its ListData; the event only tells which request it answers.
 */
class WeekStarBoardListEvent(requestTag: Any) : BaseEventWithTag(requestTag)
