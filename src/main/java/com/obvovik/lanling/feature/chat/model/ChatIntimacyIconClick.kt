package com.obvovik.lanling.feature.chat.model

import com.obvovik.base.event.BaseEvent

/** A tap on the intimacy icon of a chat's intimacy-upgrade message. */
class ChatIntimacyIconClick : BaseEvent()
