/*
 * Request-tagged event that flags whether this is the first page and whether the filtered
 * prize-record list is empty.
 */
package com.obvovik.lanling.event.chat.intimacy

import com.obvovik.base.event.EventWithRequestTag

class PrizeRecordListEvent(requestTag: Any, val isFirstPage: Boolean, val filterListEmpty: Boolean) : EventWithRequestTag(requestTag) {
}
