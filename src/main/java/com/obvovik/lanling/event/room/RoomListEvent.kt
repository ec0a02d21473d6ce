/*
 * Tags a room list result with its total count.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.EventWithRequestTag

class RoomListEvent(requestTag: Any, val total: Int) : EventWithRequestTag(requestTag)
