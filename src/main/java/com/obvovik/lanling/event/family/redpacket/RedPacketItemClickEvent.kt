package com.obvovik.lanling.event.family.redpacket

import com.obvovik.base.event.BaseEvent

import app.chat.message.item.message.ChatMessageItem

/**
 * 红包条目点击事件
 */
class RedPacketItemClickEvent(
    val item: ChatMessageItem
) : BaseEvent()
