package com.obvovik.lanling.feature.family.data.room

// Taking a seat answers with RoomSetSeatEvent, the same as in rooms.
typealias RoomSetSeatHandler = com.obvovik.lanling.feature.room.data.SetSeatHandler
