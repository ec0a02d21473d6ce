/*
 * Carries a GenerosityLevel object as an event with no JSON parsing.
 */
package com.obvovik.lanling.event.generosity

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.generosity.GenerosityLevel

class GenerosityLevelUpEvent(val data: GenerosityLevel) : BaseEvent()
