/*
 * Carries the auto-fill text the user clicked.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class AutoFillTextClickEvent(val text:String) : BaseEvent()
