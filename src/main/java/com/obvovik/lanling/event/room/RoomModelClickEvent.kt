/*
 * Carries a RoomModel with no request tag, unlike the response events beside it.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.room.model.RoomModel

class RoomModelClickEvent(val roomModel: RoomModel) : BaseEvent()
