/*
 * Event that carries a new list of seat statuses.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseEvent

data class LiveRoomSeatStatusMessageEvent(val seatStatus: List<Seat>): BaseEvent()
