/*
 * Carries the RoomTag from RoomTagsEvent that was clicked.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseEvent

class RoomTagClickEvent(val roomTag: RoomTagsEvent.RoomTag) : BaseEvent()
