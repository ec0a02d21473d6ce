/*
 * Event holding only a room id, with no JSON data or request tag.
 */
package com.obvovik.lanling.event.room.action

import com.obvovik.base.event.BaseEvent

class RoomDownSeatActionClickEvent(val roomId: String) : BaseEvent()
