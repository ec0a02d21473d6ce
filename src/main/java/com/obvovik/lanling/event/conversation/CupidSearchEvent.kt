/*
 * Event with no fields, so subscribers react to its type alone.
 */
package com.obvovik.lanling.event.conversation

import com.obvovik.base.event.BaseEvent

class CupidSearchEvent: BaseEvent()
