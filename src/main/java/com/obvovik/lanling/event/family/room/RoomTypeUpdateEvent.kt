package com.obvovik.lanling.event.family.room

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.room.model.Room

/**
 * The server switched a room's type; carries the room as it now is.
 */
class RoomTypeUpdateEvent(val room: Room) : BaseEvent()
