/*
 * Holds a request tag and an isFirstPage flag, without any JSON payload.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.EventWithRequestTag

class AuctionResultListEvent(requestTag: Any, val isFirstPage: Boolean) :
    EventWithRequestTag(requestTag) {
}
