package com.obvovik.lanling.event.chat.intimacy

import com.obvovik.base.event.BaseEvent

/**
 * The intimacy of the open chat went up a level: show the tip.
 */
class IntimacyUpgradeShowTipEvent : BaseEvent()
