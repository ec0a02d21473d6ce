package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseEvent

/**
 * 刷新房间元素
 */
class LiveUpdateRoomType(val type: String) : BaseEvent()
