/*
 * Event carrying a user and a nullable svga string.
 */
package com.obvovik.lanling.event.avroom

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class AVRoomGameAnnouncerEvent(val user: User,val svga:String?): BaseEvent()
