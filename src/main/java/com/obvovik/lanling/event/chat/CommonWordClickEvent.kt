/*
 * Carries the content and id of a clicked common word.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class CommonWordClickEvent(val content: String, val id: String) : BaseEvent()
