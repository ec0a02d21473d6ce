/*
 * Carries the chat id, avatar and nickname for an intimacy reminder.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class IntimacyRemindEvent(val chatId: String, val avatar: String, val nickName: String) : BaseEvent()
