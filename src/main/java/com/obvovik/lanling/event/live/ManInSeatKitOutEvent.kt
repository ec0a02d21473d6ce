package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseEvent

/**
 *    desc   : 上座用户被踢出事件
 *
 */
class ManInSeatKitOutEvent(val ownerId : String) : BaseEvent()
