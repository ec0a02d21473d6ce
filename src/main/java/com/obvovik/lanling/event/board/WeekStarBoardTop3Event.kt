package com.obvovik.lanling.event.board

import com.obvovik.base.event.BaseEventWithTag
import com.obvovik.lanling.feature.board.model.WeekStarBoardItem

/**
 * The first three entries of the week-star board's first page; the list is built by the caller.
 */
class WeekStarBoardTop3Event(requestTag: Any, val list: List<WeekStarBoardItem>) : BaseEventWithTag(requestTag)
