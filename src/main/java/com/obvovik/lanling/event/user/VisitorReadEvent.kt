package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent

/** The visitor list was opened, so the new visitors count as seen. */
class VisitorReadEvent : BaseEvent()
