package com.obvovik.lanling.event.board

import com.obvovik.base.event.BaseEventWithTag
import com.obvovik.lanling.feature.board.model.BoardItem

/**
 * The first three entries of a board's first page; the list is built by the caller.
 */
class BoardTop3Event(requestTag: Any, val list: List<BoardItem>) : BaseEventWithTag(requestTag)
