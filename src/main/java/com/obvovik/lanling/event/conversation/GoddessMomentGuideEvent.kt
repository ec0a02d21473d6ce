/*
 * Event with an empty constructor and no fields.
 */
package com.obvovik.lanling.event.conversation

import com.obvovik.base.event.BaseEvent

class GoddessMomentGuideEvent(): BaseEvent()
