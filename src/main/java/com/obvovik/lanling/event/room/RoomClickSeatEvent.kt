/*
 * Pairs a seat position with its SeatInfo and holds no JSON payload.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.room.model.SeatInfo

class RoomClickSeatEvent(val position: Int, val seatInfo: SeatInfo) : BaseEvent()
