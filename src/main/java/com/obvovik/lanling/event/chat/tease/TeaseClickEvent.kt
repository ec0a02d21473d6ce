package com.obvovik.lanling.event.chat.tease

import com.obvovik.base.event.BaseEvent

/**
 * @param title 标题
 */
class TeaseClickEvent(val title: String, val id: String) : BaseEvent()
