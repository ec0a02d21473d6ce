/*
 * Posted with the new CharmingLevel data when a charming level-up happens.
 */
package com.obvovik.lanling.event.charming

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.charming.model.CharmingLevel

class CharmingLevelUpEvent(val data : CharmingLevel) : BaseEvent()
