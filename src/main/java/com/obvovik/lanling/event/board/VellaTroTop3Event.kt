package com.obvovik.lanling.event.board

import com.obvovik.base.event.BaseEventWithTag
import com.obvovik.lanling.feature.board.model.VellaTroItem

/**
 * The first three entries of a love board's first page; the list is built by the caller.
 */
class VellaTroTop3Event(requestTag: Any, private val list: List<VellaTroItem>) : BaseEventWithTag(requestTag) {
    fun getList(): List<VellaTroItem> = list
}
